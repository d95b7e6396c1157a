package gecko.geckodb.gui;

/**
 * Help action event listener
 */
class HelpListener implements java.awt.event.ActionListener {

    /**
     * Holds the dialog whose handler gets each click.
     */
    final LossImportDialog dialog;

    /*
        calls back to dialog
     */
    HelpListener(final LossImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final java.awt.event.ActionEvent evt) {
        dialog.showHelp(evt);
    }
}
