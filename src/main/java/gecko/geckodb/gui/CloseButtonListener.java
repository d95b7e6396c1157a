/*
 * Routes the Close button's action to BobbinDialog.onClose, which disposes the dialog.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
    final BobbinDialog dialog;

    CloseButtonListener(final BobbinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent evt) {
        dialog.onClose(evt);
    }
}
