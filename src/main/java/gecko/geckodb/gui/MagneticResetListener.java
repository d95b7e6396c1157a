/*
 * Forwards each action event to resetMagneticFields on the MaterialSearchDialog given at
 * construction, which clears the magnetic panel.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MagneticResetListener implements ActionListener {
    final MaterialSearchDialog dialog;

    MagneticResetListener(MaterialSearchDialog parent) { dialog = parent; }
    @Override public void actionPerformed(ActionEvent event) { dialog.resetMagneticFields(event); }
}
