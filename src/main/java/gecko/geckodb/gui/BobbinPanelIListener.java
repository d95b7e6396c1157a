/*
 * Action listener that hands every action event straight to onImportSchematic on the
 * CapacitorSeriesDialog it was constructed with.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BobbinPanelIListener implements ActionListener {

    final CapacitorSeriesDialog panel;

    BobbinPanelIListener(final CapacitorSeriesDialog panel) {
        this.panel = panel;
    }
    @Override
    public void actionPerformed(final ActionEvent evt) {
        panel.onImportSchematic(evt);
    }
}
