/*
 * Sends each Add to Database click of the initial BH curves dialog to its addCurvesToDatabase
 * method unchanged.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InitialBHAddListener implements ActionListener {

    final InitialBHCurvesDialog dialog;

    InitialBHAddListener(InitialBHCurvesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.addCurvesToDatabase(evt);
    }
}
