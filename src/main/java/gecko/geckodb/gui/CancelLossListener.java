/*
 * Forwards each press of the Cancel button in the loss import dialog to that dialog's onCancel
 * handler.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelLossListener implements ActionListener {
   /**
    * The dialog whose onCancel runs on every press; it is set once and never changes.
    */
   final LossImportDialog2 dialog;

   CancelLossListener(final LossImportDialog2 dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      dialog.onCancel(e);
   }

}
