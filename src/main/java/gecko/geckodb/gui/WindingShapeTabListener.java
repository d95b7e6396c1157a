/*
 * Refreshes the winding-shape tab of the given GUI on every list selection change, adjusting
 * events included.
 */
package gecko.geckodb.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class WindingShapeTabListener implements ListSelectionListener {

    final GeckoDBGUI gui;

    WindingShapeTabListener(GeckoDBGUI parent) {
        this.gui = parent;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        gui.initWindingShapeTab();
    }
}
