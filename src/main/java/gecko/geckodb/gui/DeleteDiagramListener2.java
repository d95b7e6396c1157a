package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls objects method to handle delete diagram button events
 */
class DeleteDiagramListener2 implements ActionListener {

    /**
     * The dialog whose handler is called. It is set once and never changed.
     */
    final BobbinDialog2 objectRef;

    DeleteDiagramListener2(BobbinDialog2 objectRef) {
        this.objectRef = objectRef;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Forwards the delete button event to the dialog's handler.
        objectRef.handleDeleteDiagram(e);
    }
}
