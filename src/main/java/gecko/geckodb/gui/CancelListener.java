package gecko.geckodb.gui;

/**
 * Cancel action event listener
 */
class CancelListener implements java.awt.event.ActionListener {

    /**
     * Holds the dialog whose handler gets each click.
     */
    final LossImportDialog dialog;

    /*
        calls back to dialog
     */
    CancelListener(final LossImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final java.awt.event.ActionEvent evt) {
        dialog.dismiss(evt);
    }
}
