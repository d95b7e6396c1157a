/*
 * Forwards each action event, unchanged, to the closeDialog method of the help dialog given at
 * construction.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;

class LossMapHelpCloseListener implements java.awt.event.ActionListener {

    final LossMapHelpDialog dialog;

    LossMapHelpCloseListener(LossMapHelpDialog helpDialog) {
        dialog = helpDialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.closeDialog(evt);
    }
}
