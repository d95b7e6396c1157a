/*
 * Forwards each action to the dialog's addDimensionsDefinition, which imports the dimensions block
 * of a chosen GXML file and reloads the list.
 */
package gecko.geckodb.gui;

class AddDimensionsListener implements java.awt.event.ActionListener {

    final CoreShapeDialog dialog;

    AddDimensionsListener(CoreShapeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        dialog.addDimensionsDefinition(evt);
    }

}
