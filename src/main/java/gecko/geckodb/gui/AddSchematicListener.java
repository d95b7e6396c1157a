/*
 * Forwards each action event from its button into the capacitor series dialog's onAddSchematic
 * handler for the dialog it holds.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddSchematicListener implements ActionListener {
    final CapacitorSeriesDialog dlg;

    AddSchematicListener(CapacitorSeriesDialog adaptee) {
        this.dlg = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dlg.onAddSchematic(e);
    }
}
