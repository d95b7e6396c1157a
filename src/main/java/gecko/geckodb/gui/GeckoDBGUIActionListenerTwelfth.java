/*
 * Relays every action event it receives, unchanged, to the owning GeckoDBGUI's
 * twelfthActionPerformed method, holding no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIActionListenerTwelfth implements ActionListener {
    final GeckoDBGUI owner;

    GeckoDBGUIActionListenerTwelfth(GeckoDBGUI owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.twelfthActionPerformed(e);
    }

}
