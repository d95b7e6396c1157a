/*
 * Forwards clicks on the fourth Fill button to LossMeasurementDialog.fillTemperature, which fills
 * the empty cells of column 3 (Tc).
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FillTemperatureListener implements ActionListener {
    final LossMeasurementDialog dialog;

    FillTemperatureListener(LossMeasurementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.fillTemperature(evt);
    }
}
