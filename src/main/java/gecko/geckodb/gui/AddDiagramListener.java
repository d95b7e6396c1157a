/*
 * Forwards each action to the dialog's addDiagramFromSvg, which asks for an SVG file, converts it
 * to PNG and stores it.
 */
package gecko.geckodb.gui;

class AddDiagramListener implements java.awt.event.ActionListener {

    final CoreShapeDialog dialog;

    AddDiagramListener(CoreShapeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        dialog.addDiagramFromSvg(evt);
    }

}
