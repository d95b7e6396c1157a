/*
 * Relays every action event it receives, unchanged, to the owning GeckoDBGUI's
 * sixthActionPerformed method, holding no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIActionListenerSixth implements ActionListener {
    final GeckoDBGUI owner;

    GeckoDBGUIActionListenerSixth(GeckoDBGUI owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.sixthActionPerformed(e);
    }

}
