/*
 * Passes every action event it receives straight to saveDatabaseActionPerformed on the GeckoDBGUI
 * held since construction, adding no logic of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUISaveDatabaseListener implements ActionListener {

    final GeckoDBGUI gui;

    GeckoDBGUISaveDatabaseListener(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        gui.saveDatabaseActionPerformed(actionevent);
    }
}
