/*
 * Forwards each press of the Add to Database button in the loss import dialog to that dialog's
 * onAdd handler.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddLossListener implements ActionListener {
    /**
     * The dialog whose onAdd runs on every press; it is set once and never changes.
     */
    final LossImportDialog2 dialog;

    AddLossListener(final LossImportDialog2 dialog) {
       this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onAdd(e);
    }

}
