/*
 * Routes the Delete button's action to BobbinDialog.deleteSelectedBobbin, which shows an error and
 * stops when no bobbin is selected.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteButtonListener implements ActionListener {
    final BobbinDialog dialog;

    DeleteButtonListener(final BobbinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent evt) {
        dialog.deleteSelectedBobbin(evt);
    }
}
