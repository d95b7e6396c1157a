package gecko.geckodb.gui;

/**
 * <p>Forwards OK button actions to the EditLossMeasurementDialog.</p>
 */
class OkButtonListener implements java.awt.event.ActionListener {

    /**
     * The dialog whose onSubmit receives each OK click.
     */
    final EditLossMeasurementDialog dialog;
    OkButtonListener(EditLossMeasurementDialog dialog) { this.dialog = dialog; }

    // When the action is performed
    @Override
    public void actionPerformed(java.awt.event.ActionEvent evt) { dialog.onSubmit(evt); }

}
