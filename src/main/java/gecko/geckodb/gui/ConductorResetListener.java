/*
 * Forwards each action event to resetConductorFields on the MaterialSearchDialog given at
 * construction, which clears the conductor panel.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConductorResetListener implements ActionListener {
    final MaterialSearchDialog dialog;

    ConductorResetListener(MaterialSearchDialog parent) { dialog = parent; }
    @Override public void actionPerformed(ActionEvent event) { dialog.resetConductorFields(event); }
}
