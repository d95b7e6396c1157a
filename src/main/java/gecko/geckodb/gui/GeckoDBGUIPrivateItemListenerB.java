/*
 * Relays every item state change, selections and deselections alike, to
 * bobbinComboItemStateChanged on the GeckoDBGUI given at construction.
 */
package gecko.geckodb.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GeckoDBGUIPrivateItemListenerB implements ItemListener {

    final GeckoDBGUI gui;

    GeckoDBGUIPrivateItemListenerB(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void itemStateChanged(ItemEvent itemevent) {
        gui.bobbinComboItemStateChanged(itemevent);
    }
}
