/*
 * Forwards clicks on the first Fill button to LossMeasurementDialog.fillDeltaB, which fills the
 * empty cells of column 0 (ΔB).
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FillDeltaBListener implements ActionListener {
    final LossMeasurementDialog dialog;

    FillDeltaBListener(LossMeasurementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.fillDeltaB(evt);
    }
}
