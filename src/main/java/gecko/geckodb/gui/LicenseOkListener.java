package gecko.geckodb.gui;

/**
 * Action event listener class for the OK button on the LicenseDialog. This
 * class just passes control back to the LicenseDialog.
 */
class LicenseOkListener implements java.awt.event.ActionListener {

    /**
     * Holds the license dialog so that OK closes it through dismiss.
     */
    final LicenseDialog dialog;

    /*
        calls back to dialog
     */
    LicenseOkListener(final LicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final java.awt.event.ActionEvent evt) {
        dialog.dismiss(evt);
    }
}
