/*
 * Relays each action event, unchanged, to aboutActionPerformed on the GeckoDBGUI instance given at
 * construction, keeping no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIAboutListener implements ActionListener {

    final GeckoDBGUI gui;

    GeckoDBGUIAboutListener(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        gui.aboutActionPerformed(actionevent);
    }
}
