/*
 * List selection listener that calls refreshSelection on its CapacitorSeriesDialog for every
 * selection event, without looking at the event or whether it is still adjusting.
 */
package gecko.geckodb.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class BobbinPanelSelectionListener implements ListSelectionListener {

    final CapacitorSeriesDialog panel;

    BobbinPanelSelectionListener(final CapacitorSeriesDialog panel) {
        this.panel = panel;
    }
    @Override
    public void valueChanged(final ListSelectionEvent evt) {
        panel.refreshSelection();
    }
}
