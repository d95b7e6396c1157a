/*
 * Relays every action event it receives, unchanged, to the owning GeckoDBGUI's
 * seventhActionPerformed method, holding no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeckoDBGUIActionListenerSeventh implements ActionListener {
    final GeckoDBGUI owner;

    GeckoDBGUIActionListenerSeventh(GeckoDBGUI owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.seventhActionPerformed(e);
    }

}
