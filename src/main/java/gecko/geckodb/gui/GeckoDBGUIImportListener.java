/*
 * Relays each action event, unchanged, to importActionPerformed on the GeckoDBGUI instance given
 * at construction, keeping no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIImportListener implements ActionListener {

    final GeckoDBGUI gui;

    GeckoDBGUIImportListener(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        gui.importActionPerformed(actionevent);
    }
}
