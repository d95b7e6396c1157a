/*
 * Refreshes the core-shape tab of the owning GeckoDBGUI by calling initCoreShapeTab on every list
 * selection change.
 */
package gecko.geckodb.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CoreShapeTabListener implements ListSelectionListener {

    final GeckoDBGUI owner;

    CoreShapeTabListener(GeckoDBGUI owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        owner.initCoreShapeTab();
    }
}
