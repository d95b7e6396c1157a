/*
 * Forwards each action event to searchMagnetic on the MaterialSearchDialog given at construction,
 * which runs the magnetic search.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MagneticSearchListener implements ActionListener {
    final MaterialSearchDialog dialog;

    MagneticSearchListener(MaterialSearchDialog parent) { dialog = parent; }
    @Override public void actionPerformed(ActionEvent event) { dialog.searchMagnetic(event); }
}
