/*
 * Forwards each press of the Cancel button in the mur-H import dialog to that dialog's onCancel
 * handler.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelMurHListener implements ActionListener {
   /**
    * The dialog whose onCancel runs on every press; it is set once and never changes.
    */
   final MurHImportDialog dialog;

   CancelMurHListener(final MurHImportDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      dialog.onCancel(e);
   }

}
