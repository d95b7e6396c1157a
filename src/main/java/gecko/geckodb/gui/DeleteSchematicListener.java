/*
 * Forwards each action event from its button into the capacitor series dialog's onDeleteSchematic
 * handler for the held dialog.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteSchematicListener implements ActionListener {
    final CapacitorSeriesDialog dlg;

    DeleteSchematicListener(CapacitorSeriesDialog adaptee) {
        this.dlg = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dlg.onDeleteSchematic(e);
    }
}
