/*
 * Sends each Delete button event to the dialog's onDelete, which removes the selected series and
 * reloads the list.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteSeriesListener implements ActionListener {
    final CapacitorSeriesDialog dlg;

    DeleteSeriesListener(CapacitorSeriesDialog adaptee) {
        this.dlg = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dlg.onDelete(e);
    }
}
