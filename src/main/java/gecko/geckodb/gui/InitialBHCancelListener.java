package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button listener of the initial BH curves dialog
 */
class InitialBHCancelListener implements ActionListener {

    final InitialBHCurvesDialog dialog;

    InitialBHCancelListener(InitialBHCurvesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Closing also disposes the parent dialog hidden when this one opened.
        dialog.close(evt);
    }
}
