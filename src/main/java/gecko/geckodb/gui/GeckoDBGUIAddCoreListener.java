/*
 * Passes every action event it receives straight to addCoreActionPerformed on the GeckoDBGUI held
 * since construction, adding no logic itself.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIAddCoreListener implements ActionListener {

    final GeckoDBGUI gui;

    GeckoDBGUIAddCoreListener(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        gui.addCoreActionPerformed(actionevent);
    }
}
