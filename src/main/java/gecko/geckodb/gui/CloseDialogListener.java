/*
 * Sends the Close button's action events to the dialog's onClose, which refreshes the owner's
 * combo boxes and disposes it.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
    final CapacitorSeriesDialog dlg;

    CloseDialogListener(CapacitorSeriesDialog adaptee) {
        this.dlg = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dlg.onClose(e);
    }
}
