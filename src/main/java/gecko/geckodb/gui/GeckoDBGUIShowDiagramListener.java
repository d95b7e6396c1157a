/*
 * Relays each action event, unchanged, to showDiagramActionPerformed on the GeckoDBGUI instance
 * given at construction, keeping no other state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIShowDiagramListener implements ActionListener {

    final GeckoDBGUI gui;

    GeckoDBGUIShowDiagramListener(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        gui.showDiagramActionPerformed(actionevent);
    }
}
