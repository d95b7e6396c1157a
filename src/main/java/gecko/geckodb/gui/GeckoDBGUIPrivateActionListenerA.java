/*
 * Relays each action event, unchanged, to applyComboChangesActionPerformed on the GeckoDBGUI
 * instance given at construction, keeping no other state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIPrivateActionListenerA implements ActionListener {

    final GeckoDBGUI gui;

    GeckoDBGUIPrivateActionListenerA(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        gui.applyComboChangesActionPerformed(actionevent);
    }
}
