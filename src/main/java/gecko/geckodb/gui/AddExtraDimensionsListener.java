/*
 * Forwards the extra-dimensions button's action event to
 * WindingShapeDialog.addDiagramWithExtraDimensions, which stores a rendered SVG through a separate
 * database call.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddExtraDimensionsListener implements ActionListener {
    final WindingShapeDialog dialog;

    AddExtraDimensionsListener(WindingShapeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.addDiagramWithExtraDimensions(event);
    }
}
