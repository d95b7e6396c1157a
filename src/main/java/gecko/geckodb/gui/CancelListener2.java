/*
 * Forwards Cancel button clicks to LossMeasurementDialog.closeDialog, which disposes the dialog;
 * the button reads Close after a successful add.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener2 implements ActionListener {
    final LossMeasurementDialog dialog;

    CancelListener2(LossMeasurementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.closeDialog(evt);
    }
}
