/*
 * Forwards the dimensions button's action event to WindingShapeDialog.updateDimensions, which
 * imports a .gxml definition and reloads the list.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddDimensionsListener2 implements ActionListener {
    final WindingShapeDialog dialog;

    AddDimensionsListener2(WindingShapeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.updateDimensions(event);
    }
}
