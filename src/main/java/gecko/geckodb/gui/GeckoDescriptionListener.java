package gecko.geckodb.gui;

/**
 * Import Gecko description action event listener
 */
class GeckoDescriptionListener implements java.awt.event.ActionListener {

    /**
     * Holds the dialog whose handler gets each click.
     */
    final LossImportDialog dialog;

    /*
        calls back to dialog
     */
    GeckoDescriptionListener(final LossImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final java.awt.event.ActionEvent evt) {
        dialog.importGeckoDescription(evt);
    }
}
