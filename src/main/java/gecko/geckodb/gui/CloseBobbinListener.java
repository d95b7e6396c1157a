/*
 * Forwards each Close button press to the bobbin dialog's handleClose, which notifies the parent
 * dialog and disposes the bobbin dialog.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls objects method to handle close button events
 */
 class CloseBobbinListener implements ActionListener {
final BobbinDialog2 objectRef;

    CloseBobbinListener(BobbinDialog2 objectRef) {
        this.objectRef = objectRef;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        objectRef.handleClose(e);
    }
}
