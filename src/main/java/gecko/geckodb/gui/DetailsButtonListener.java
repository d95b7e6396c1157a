/*
 * Routes the Details button's action to BobbinDialog.onDetails, which opens a modal BobbinDialog2
 * for the current core and bobbin.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsButtonListener implements ActionListener {
    final BobbinDialog dialog;

    DetailsButtonListener(final BobbinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent evt) {
        dialog.onDetails(evt);
    }
}
