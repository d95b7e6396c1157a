/*
 * Relays every action event it receives, unchanged, to the owning GeckoDBGUI's
 * ninthActionPerformed method, holding no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIActionListenerNinth implements ActionListener {
    final GeckoDBGUI owner;

    GeckoDBGUIActionListenerNinth(GeckoDBGUI owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.ninthActionPerformed(e);
    }

}
