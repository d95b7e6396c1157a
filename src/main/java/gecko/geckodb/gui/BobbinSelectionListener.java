/*
 * Calls BobbinDialog.onBobbinSelected on each list selection event, including intermediate
 * adjusting ones, so the dialog re-reads the selected index every time.
 */
package gecko.geckodb.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class BobbinSelectionListener implements ListSelectionListener {
    final BobbinDialog dialog;

    BobbinSelectionListener(final BobbinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(final ListSelectionEvent evt) {

        dialog.onBobbinSelected();
    }
}
