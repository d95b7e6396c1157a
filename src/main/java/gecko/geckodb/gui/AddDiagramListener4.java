package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls objects method to handle add diagram button events
 */
class AddDiagramListener4 implements ActionListener {

    /**
     * The dialog whose handler is called. It is set once and never changed.
     */
    final BobbinDialog2 objectRef;

    AddDiagramListener4(BobbinDialog2 objectRef) {
        this.objectRef = objectRef;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Forwards the add button event to the dialog's handler.
        objectRef.handleAddDiagram(e);
    }
}
