/*
 * Passes every mouse click on the measurement table to
 * LossMeasurementDialog.handleTableMouseClick, which appends a row once all cells are filled.
 */
package gecko.geckodb.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseListener extends MouseAdapter {
    final LossMeasurementDialog dialog;

    TableMouseListener(LossMeasurementDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        dialog.handleTableMouseClick(evt);
    }
}
