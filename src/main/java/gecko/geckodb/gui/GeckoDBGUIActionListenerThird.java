/*
 * Relays every action event it receives, unchanged, to the owning GeckoDBGUI's
 * thirdActionPerformed method, holding no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIActionListenerThird implements ActionListener {
    final GeckoDBGUI owner;

    GeckoDBGUIActionListenerThird(GeckoDBGUI owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.thirdActionPerformed(e);
    }

}
