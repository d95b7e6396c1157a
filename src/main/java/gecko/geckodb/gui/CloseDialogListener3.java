/*
 * Forwards the Close button's action event to WindingShapeDialog.backToCoreShapeTab, which
 * refreshes the parent GUI and disposes the dialog.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener3 implements ActionListener {
    final WindingShapeDialog dialog;

    CloseDialogListener3(WindingShapeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.backToCoreShapeTab(evt);
    }
}
