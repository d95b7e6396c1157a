/*
 * Relays every action event it receives, unchanged, to the owning GeckoDBGUI's
 * fourthActionPerformed method, holding no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIActionListenerFourth implements ActionListener {
    final GeckoDBGUI owner;

    GeckoDBGUIActionListenerFourth(GeckoDBGUI owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.fourthActionPerformed(e);
    }

}
