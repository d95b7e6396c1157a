/*
 * Passes every key typed in the measurement table to LossMeasurementDialog.handleTableKeyTyped,
 * which reacts only to Enter and Tab.
 */
package gecko.geckodb.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TableKeyListener extends KeyAdapter {
    final LossMeasurementDialog dialog;

    TableKeyListener(LossMeasurementDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void keyTyped(KeyEvent evt) {
        dialog.handleTableKeyTyped(evt);
    }
}
