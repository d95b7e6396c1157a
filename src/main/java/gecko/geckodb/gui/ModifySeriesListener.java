/*
 * Passes each click of the Modify/Discard button to the dialog's onModifyOrDiscard, which acts on
 * the button's current label.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifySeriesListener implements ActionListener {
    final CapacitorSeriesDialog dlg;

    ModifySeriesListener(CapacitorSeriesDialog adaptee) {
        this.dlg = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dlg.onModifyOrDiscard(e);
    }
}
