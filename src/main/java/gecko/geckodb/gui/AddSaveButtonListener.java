/*
 * Forwards clicks on the BobbinDialog's Add New/Save button to handleAddSave, which reads the
 * button label to choose between entering edit mode and saving.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddSaveButtonListener implements ActionListener {


    final BobbinDialog dialog;

    AddSaveButtonListener(final BobbinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent evt) {
        dialog.handleAddSave(evt);
    }
}
