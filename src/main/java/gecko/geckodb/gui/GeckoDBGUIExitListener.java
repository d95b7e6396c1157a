/*
 * Passes every action event it receives straight to exitActionPerformed on the GeckoDBGUI held
 * since construction, adding no logic of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIExitListener implements ActionListener {

    final GeckoDBGUI gui;

    GeckoDBGUIExitListener(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        gui.exitActionPerformed(actionevent);
    }
}
