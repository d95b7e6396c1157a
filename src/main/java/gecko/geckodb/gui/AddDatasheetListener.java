/*
 * Relays each action event it receives to DatasheetDialog.addDatasheet; DatasheetDialog registers
 * it on its Add button.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddDatasheetListener implements ActionListener {
    final DatasheetDialog owner;

    AddDatasheetListener(DatasheetDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.addDatasheet(ae);
    }

}
