/*
 * Relays each action event, unchanged, to deleteCoreActionPerformed on the GeckoDBGUI instance
 * given at construction, keeping no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIDeleteCoreListener implements ActionListener {

    final GeckoDBGUI gui;

    GeckoDBGUIDeleteCoreListener(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        gui.deleteCoreActionPerformed(actionevent);
    }
}
