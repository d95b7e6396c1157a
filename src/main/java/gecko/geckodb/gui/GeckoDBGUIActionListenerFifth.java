/*
 * Relays every action event it receives, unchanged, to the owning GeckoDBGUI's
 * fifthActionPerformed method, holding no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIActionListenerFifth implements ActionListener {
    final GeckoDBGUI owner;

    GeckoDBGUIActionListenerFifth(GeckoDBGUI owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.fifthActionPerformed(e);
    }

}
