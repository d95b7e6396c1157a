package gecko.geckodb.gui;

/**
 * Plain text file import action event listener
 */
class PlainTextListener implements java.awt.event.ActionListener {

    /**
     * Holds the dialog whose handler gets each click.
     */
    final LossImportDialog dialog;

    /*
        calls back to dialog
     */
    PlainTextListener(final LossImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final java.awt.event.ActionEvent evt) {
        dialog.importPlainText(evt);
    }
}
