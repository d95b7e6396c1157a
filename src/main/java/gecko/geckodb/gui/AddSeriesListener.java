/*
 * Routes each add/save button click into the dialog through the static addOrSave bridge, which
 * reaches its private handler.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddSeriesListener implements ActionListener {
    final CapacitorSeriesDialog dlg;

    AddSeriesListener(CapacitorSeriesDialog adaptee) {
        this.dlg = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CapacitorSeriesDialog.addOrSave(dlg, e);
    }
}
