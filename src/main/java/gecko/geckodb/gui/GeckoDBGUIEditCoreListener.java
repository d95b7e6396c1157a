/*
 * Relays each action event, unchanged, to editCoreActionPerformed on the GeckoDBGUI instance given
 * at construction, keeping no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIEditCoreListener implements ActionListener {

    final GeckoDBGUI gui;

    GeckoDBGUIEditCoreListener(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        gui.editCoreActionPerformed(actionevent);
    }
}
