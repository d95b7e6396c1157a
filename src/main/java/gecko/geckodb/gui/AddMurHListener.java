/*
 * Forwards each press of the Add to Database button in the mur-H import dialog to that dialog's
 * onAdd handler.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddMurHListener implements ActionListener {

   /**
    * The dialog whose onAdd runs on every press; it is set once and never changes.
    */
   final MurHImportDialog dialog;

    AddMurHListener(final MurHImportDialog dialog) {
       this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onAdd(e);
    }

}
