package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Close button clicks to closeDialog, which refreshes the winding tab before disposing.
 */
class CloseDialogListener2 implements ActionListener {

    final WindingDiagramDialog dialog;

    CloseDialogListener2(WindingDiagramDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        dialog.closeDialog(actionEvent);
    }
}
