/*
 * Relays every item state change, selections and deselections alike, to comboItemStateChanged on
 * the GeckoDBGUI given at construction.
 */
package gecko.geckodb.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GeckoDBGUIPrivateItemListenerA implements ItemListener {

    final GeckoDBGUI gui;

    GeckoDBGUIPrivateItemListenerA(GeckoDBGUI gui) {
        this.gui = gui;

    }

    @Override
    public void itemStateChanged(ItemEvent itemevent) {
        gui.comboItemStateChanged(itemevent);
    }
}
