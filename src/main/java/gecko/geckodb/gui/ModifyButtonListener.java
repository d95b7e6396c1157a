/*
 * Routes the Modify/Discard button's action to handleModifyDiscard, which branches on the button's
 * current label.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifyButtonListener implements ActionListener {
    final BobbinDialog dialog;

    ModifyButtonListener(final BobbinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent evt) {
        dialog.handleModifyDiscard(evt);
    }
}
