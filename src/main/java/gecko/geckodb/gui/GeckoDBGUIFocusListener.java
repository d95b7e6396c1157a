/*
 * Relays focus-gained events to GeckoDBGUI.guiFocusGained; as a FocusAdapter it leaves focus-lost
 * events with the empty default.
 */
package gecko.geckodb.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class GeckoDBGUIFocusListener extends FocusAdapter {
    final GeckoDBGUI owner;

    GeckoDBGUIFocusListener(GeckoDBGUI owner) {
        this.owner = owner;
    }

    public void focusGained(FocusEvent e) {
        owner.guiFocusGained(e);
    }
}
