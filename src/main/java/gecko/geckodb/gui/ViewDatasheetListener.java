/*
 * Relays each action event it receives to DatasheetDialog.viewDatasheet; DatasheetDialog registers
 * it on its View button.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewDatasheetListener implements ActionListener {
    final DatasheetDialog owner;

    ViewDatasheetListener(DatasheetDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.viewDatasheet(ae);
    }

}
