/*
 * Forwards each action to the dialog's addWindowDefinition, which checks a chosen GXML file and
 * stores its winding window block.
 */
package gecko.geckodb.gui;

class AddWindowDefinitionListener implements java.awt.event.ActionListener {

    final CoreShapeDialog dialog;

    AddWindowDefinitionListener(CoreShapeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        dialog.addWindowDefinition(evt);
    }
}
