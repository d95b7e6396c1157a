/*
 * Rebuilds the core tab on each list selection event by delegating to the owning GeckoDBGUI's
 * initCoreTab.
 */
package gecko.geckodb.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CoreTabListener implements ListSelectionListener {

    final GeckoDBGUI owner;

    CoreTabListener(GeckoDBGUI owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        owner.initCoreTab();
    }
}
