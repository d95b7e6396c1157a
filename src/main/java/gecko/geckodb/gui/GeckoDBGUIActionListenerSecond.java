/*
 * Relays every action event it receives, unchanged, to the owning GeckoDBGUI's
 * secondActionPerformed method, holding no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIActionListenerSecond implements ActionListener {
    final GeckoDBGUI owner;

    GeckoDBGUIActionListenerSecond(GeckoDBGUI owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.secondActionPerformed(evt);
    }
}
