/*
 * Relays every action event it receives, unchanged, to the owning GeckoDBGUI's
 * eleventhActionPerformed method, holding no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIActionListenerEleventh implements ActionListener {
    final GeckoDBGUI owner;

    GeckoDBGUIActionListenerEleventh(GeckoDBGUI owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.eleventhActionPerformed(e);
    }

}
