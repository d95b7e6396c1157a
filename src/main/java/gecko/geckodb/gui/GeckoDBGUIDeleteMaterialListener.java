/*
 * Relays each action event, unchanged, to deleteMaterialActionPerformed on the GeckoDBGUI instance
 * given at construction, keeping no other state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIDeleteMaterialListener implements ActionListener {

    final GeckoDBGUI gui;

    GeckoDBGUIDeleteMaterialListener(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        gui.deleteMaterialActionPerformed(actionevent);
    }
}
