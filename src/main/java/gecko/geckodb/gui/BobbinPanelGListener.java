/*
 * Action listener that forwards each event it receives, unchanged, to the CapacitorSeriesDialog's
 * onLeakageToggled method.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BobbinPanelGListener implements ActionListener {

    final CapacitorSeriesDialog panel;

    BobbinPanelGListener(final CapacitorSeriesDialog panel) {
        this.panel = panel;
    }
    @Override
    public void actionPerformed(final ActionEvent evt) {
        panel.onLeakageToggled(evt);
    }
}
