/*
 * Forwards clicks on the second Fill button to LossMeasurementDialog.fillFrequency, which fills
 * the empty cells of column 1 (f).
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FillFrequencyListener implements ActionListener {
    final LossMeasurementDialog dialog;

    FillFrequencyListener(LossMeasurementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.fillFrequency(evt);
    }
}
