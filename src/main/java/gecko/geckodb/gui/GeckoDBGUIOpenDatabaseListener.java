/*
 * Passes every action event it receives straight to openDatabaseActionPerformed on the GeckoDBGUI
 * held since construction, adding no logic of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIOpenDatabaseListener implements ActionListener {

    final GeckoDBGUI gui;

    GeckoDBGUIOpenDatabaseListener(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        gui.openDatabaseActionPerformed(actionevent);
    }
}
