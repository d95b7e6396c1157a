/*
 * Passes every action event it receives straight to deleteCoreTypeActionPerformed on the
 * GeckoDBGUI held since construction, adding no logic of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIDeleteCoreTypeListener implements ActionListener {

    final GeckoDBGUI gui;

    GeckoDBGUIDeleteCoreTypeListener(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        gui.deleteCoreTypeActionPerformed(actionevent);
    }
}
