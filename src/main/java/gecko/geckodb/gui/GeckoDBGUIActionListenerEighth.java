/*
 * Relays every action event it receives, unchanged, to the owning GeckoDBGUI's
 * eighthActionPerformed method, holding no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIActionListenerEighth implements ActionListener {
    final GeckoDBGUI owner;

    GeckoDBGUIActionListenerEighth(GeckoDBGUI owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.eighthActionPerformed(e);
    }

}
