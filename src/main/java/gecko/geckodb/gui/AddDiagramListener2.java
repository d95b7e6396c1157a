package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards clicks on the "Add New Schematic" button to WindingDiagramDialog.addDiagram.
 */
class AddDiagramListener2 implements ActionListener {

    final WindingDiagramDialog dialog;

    AddDiagramListener2(WindingDiagramDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        dialog.addDiagram(actionEvent);
    }

}
