/*
 * Forwards clicks on the Add Measurements button to LossMeasurementDialog.addMeasurements, passing
 * the event through unchanged.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddMeasurementsListener implements ActionListener {
    final LossMeasurementDialog dialog;

    AddMeasurementsListener(LossMeasurementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.addMeasurements(evt);
    }
}
