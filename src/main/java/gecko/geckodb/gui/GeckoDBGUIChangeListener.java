/*
 * Relays every change event it receives, unchanged, to the owning GeckoDBGUI's guiStateChanged
 * method, holding no state of its own.
 */
package gecko.geckodb.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class GeckoDBGUIChangeListener implements ChangeListener {
    final GeckoDBGUI owner;

    GeckoDBGUIChangeListener(GeckoDBGUI owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        owner.guiStateChanged(e);
    }

}
