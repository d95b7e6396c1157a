/*
 * Refreshes the winding tab of the given GUI on every list selection change, including
 * intermediate adjusting events.
 */
package gecko.geckodb.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class GuiTabListener implements ListSelectionListener {
        final GeckoDBGUI gui;
        
        GuiTabListener(GeckoDBGUI parent) {
            this.gui = parent;
        }
        
        @Override
        public void valueChanged(ListSelectionEvent event) {
            gui.initWindingTab();
        }
    }
