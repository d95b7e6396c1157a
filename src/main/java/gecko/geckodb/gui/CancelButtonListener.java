package gecko.geckodb.gui;

/**
 * <p>Forwards Cancel button actions to the EditLossMeasurementDialog.</p>
 */
class CancelButtonListener implements java.awt.event.ActionListener {

    /**
     * The dialog whose onCancel receives each Cancel click, which disposes of it without saving.
     */
    final EditLossMeasurementDialog dialog;
    CancelButtonListener(EditLossMeasurementDialog dialog) { this.dialog = dialog; }

    /**
     * <p>When the Cancel button is clicked.</p>
     *
     * @param evt action event from clicking cancel
     */
    @Override
    public void actionPerformed(java.awt.event.ActionEvent evt) { dialog.onCancel(evt); }

}
