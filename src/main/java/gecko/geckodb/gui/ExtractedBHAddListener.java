/*
 * Forwards each Add to Database click of the extracted BH curves dialog to its addCurvesToDatabase
 * method, passing the event through.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtractedBHAddListener implements ActionListener {

    final ExtractedBHCurvesDialog dialog;

    ExtractedBHAddListener(ExtractedBHCurvesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.addCurvesToDatabase(evt);
    }
}
