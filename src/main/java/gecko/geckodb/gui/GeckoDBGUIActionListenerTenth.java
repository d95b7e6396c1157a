/*
 * Relays every action event it receives, unchanged, to the owning GeckoDBGUI's
 * tenthActionPerformed method, holding no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIActionListenerTenth implements ActionListener {
    final GeckoDBGUI owner;

    GeckoDBGUIActionListenerTenth(GeckoDBGUI owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.tenthActionPerformed(e);
    }

}
