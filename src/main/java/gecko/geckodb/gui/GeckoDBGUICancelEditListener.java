/*
 * Relays each action event, unchanged, to cancelEditActionPerformed on the GeckoDBGUI instance
 * given at construction, keeping no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUICancelEditListener implements ActionListener {

    final GeckoDBGUI gui;

    GeckoDBGUICancelEditListener(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        gui.cancelEditActionPerformed(actionevent);
    }
}
