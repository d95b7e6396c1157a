package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the DC field "Fill" button to the dialog, which fills column 2.
 */
class FillDcFieldListener implements ActionListener {
    final LossMeasurementDialog dialog;

    FillDcFieldListener(LossMeasurementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // The event is passed on unchanged, and the dialog decides what gets filled.
        dialog.fillDcField(evt);
    }
}
