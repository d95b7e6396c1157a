/*
 * Forwards Clear Table button clicks to LossMeasurementDialog.clearTable, which empties every cell
 * but keeps the current number of rows.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearTableListener implements ActionListener {
    final LossMeasurementDialog dialog;

    ClearTableListener(LossMeasurementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.clearTable(evt);
    }
}
