package gecko.geckodb.gui;

/**
 * Setup file import action event listener
 */
class SetupFileListener implements java.awt.event.ActionListener {

    /**
     * Holds the dialog whose handler gets each click.
     */
    final LossImportDialog dialog;

    /*
        calls back to dialog
     */
    SetupFileListener(final LossImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final java.awt.event.ActionEvent evt) {
        dialog.importSetupFile(evt);
    }
}
