package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * Listener for the winding diagram dialog.
 *
 */
class DeleteDiagramListener implements ActionListener {

    /**
     * Dialog whose deleteDiagram runs on each click; it is fixed at construction.
     */
    final WindingDiagramDialog dialog;

    DeleteDiagramListener(WindingDiagramDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        dialog.deleteDiagram(actionEvent);
    }
}
