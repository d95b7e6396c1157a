/*
 * Routes Cancel clicks to the extracted BH curves dialog's close method, which hides that dialog
 * and disposes it along with its parent.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtractedBHCancelListener implements ActionListener {

    final ExtractedBHCurvesDialog dialog;

    ExtractedBHCancelListener(ExtractedBHCurvesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.close(evt);
    }
}
