/*
 * Passes every action event it receives straight to deleteRecordActionPerformed on the GeckoDBGUI
 * held since construction, adding no logic of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIDeleteRecordListener implements ActionListener {

    final GeckoDBGUI gui;

    GeckoDBGUIDeleteRecordListener(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        gui.deleteRecordActionPerformed(actionevent);
    }
}
