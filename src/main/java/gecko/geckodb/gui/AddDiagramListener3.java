/*
 * Forwards the Add Diagram button's action event to the owning WindingShapeDialog's addDiagram,
 * which runs the SVG import.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddDiagramListener3 implements ActionListener {
    final WindingShapeDialog dialog;

    AddDiagramListener3(WindingShapeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.addDiagram(event);
    }
}
