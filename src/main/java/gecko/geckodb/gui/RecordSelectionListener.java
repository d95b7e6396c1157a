/*
 * Keeps the primary record detail fields in step with the primary list selection, and returns the
 * panel to read-only browse mode after every change.
 */
package gecko.geckodb.gui;

import gecko.geckodb.DBRecord;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RecordSelectionListener implements ListSelectionListener {

    final GeckoDBGUI owner;

    RecordSelectionListener(GeckoDBGUI owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        int index = owner.primaryRecordList.getSelectedIndex();
        // JList returns -1 when nothing is selected; the six fields are then blanked and the
        // selected record is cleared.
        if (index == -1) {
            owner.primaryField1.setText("");
            owner.primaryField2.setText("");
            owner.primaryField3.setText("");
            owner.primaryField4.setText("");
            owner.primaryField5.setText("");
            owner.primaryField6.setText("");
            owner.selectedPrimaryRecord = null;
        } else {

            // The list index is used directly on primaryRecords, so both must hold records in the
            // same order. selectedPrimaryRecord is set before showPrimaryRecord is called.
            owner.selectedPrimaryRecord = (DBRecord) owner.primaryRecords.get(index);
            owner.showPrimaryRecord();
        }
        // Any selection change leaves edit mode: the fields are locked, the three action buttons
        // enabled and both edit-mode buttons disabled.
        owner.primaryField1.setEditable(false);
        owner.primaryField2.setEditable(false);
        owner.primaryField3.setEditable(false);
        owner.primaryField4.setEditable(false);
        owner.primaryField5.setEditable(false);
        owner.primaryField6.setEditable(false);
        owner.primaryButton1.setEnabled(true);
        owner.primaryButton2.setEnabled(true);
        owner.primaryButton3.setEnabled(true);
        owner.editModeButton1.setEnabled(false);
        owner.editModeButton2.setEnabled(false);

    }
}
