/*
 * Passes every action event it receives straight to clearFilterActionPerformed on the GeckoDBGUI
 * held since construction, adding no logic of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIClearFilterListener implements ActionListener {

    final GeckoDBGUI gui;

    GeckoDBGUIClearFilterListener(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        gui.clearFilterActionPerformed(actionevent);
    }
}
