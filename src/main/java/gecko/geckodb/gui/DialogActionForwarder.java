package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends any action event on to the owner panel's onExport.
 */
class DialogActionForwarder implements ActionListener {
    final ActionPanel owner;

    DialogActionForwarder(ActionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.onExport(evt);
    }
}
