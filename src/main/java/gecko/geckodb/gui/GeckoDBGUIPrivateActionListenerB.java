/*
 * Passes every action event it receives straight to advancedRulesActionPerformed on the GeckoDBGUI
 * held since construction, adding no logic of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIPrivateActionListenerB implements ActionListener {

    final GeckoDBGUI gui;

    GeckoDBGUIPrivateActionListenerB(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        gui.advancedRulesActionPerformed(actionevent);
    }
}
