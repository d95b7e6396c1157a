/*
 * Action listener that hands every action event straight to onExportSchematic on the
 * CapacitorSeriesDialog it was constructed with.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BobbinPanelHListener implements ActionListener {

    final CapacitorSeriesDialog panel;

    BobbinPanelHListener(final CapacitorSeriesDialog panel) {
        this.panel = panel;
    }
    @Override
    public void actionPerformed(final ActionEvent evt) {
        panel.onExportSchematic(evt);
    }
}
