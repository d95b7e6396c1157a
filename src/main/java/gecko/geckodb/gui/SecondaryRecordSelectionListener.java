/*
 * Mirrors the secondary list selection into the secondary detail fields, then resets that panel to
 * read-only browse mode.
 */
package gecko.geckodb.gui;

import gecko.geckodb.DBRecord;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SecondaryRecordSelectionListener implements ListSelectionListener {

    final GeckoDBGUI owner;

    SecondaryRecordSelectionListener(GeckoDBGUI owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // JList returns -1 with no selection; in that case the four fields are blanked and the
        // selected record cleared.
        int index = owner.secondaryRecordList.getSelectedIndex();
        if (index == -1) {
            owner.secondaryField1.setText("");
            owner.secondaryField2.setText("");
            owner.secondaryField3.setText("");
            owner.secondaryField4.setText("");
            owner.selectedSecondaryRecord = null;
        } else {

            // Relies on secondaryRecords holding records in list order. The record is stored
            // before showSecondaryRecord runs.
            owner.selectedSecondaryRecord = (DBRecord) owner.secondaryRecords.get(index);
            owner.showSecondaryRecord();
        }
        // Runs on both branches: the fields are locked, the three secondary buttons enabled and
        // both edit-mode buttons disabled.
        owner.secondaryField1.setEditable(false);
        owner.secondaryField2.setEditable(false);
        owner.secondaryField3.setEditable(false);
        owner.secondaryField4.setEditable(false);
        owner.secondaryButton1.setEnabled(true);
        owner.secondaryButton2.setEnabled(true);
        owner.secondaryButton3.setEnabled(true);
        owner.editModeButton1.setEnabled(false);
        owner.editModeButton2.setEnabled(false);

    }
}
