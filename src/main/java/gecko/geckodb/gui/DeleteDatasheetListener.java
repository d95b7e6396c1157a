/*
 * Relays each action event it receives to DatasheetDialog.deleteDatasheet; DatasheetDialog
 * registers it on its Delete button.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteDatasheetListener implements ActionListener {
    final DatasheetDialog owner;

    DeleteDatasheetListener(DatasheetDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.deleteDatasheet(ae);
    }

}
