/*
 * Relays window events to the dialog. Opening redraws the stored diagram, and closing refreshes
 * the main window's core shape tab.
 */
package gecko.geckodb.gui;

class CoreShapeWindowAdapter extends java.awt.event.WindowAdapter {

    final CoreShapeDialog dialog;

    CoreShapeWindowAdapter(CoreShapeDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void windowClosed(java.awt.event.WindowEvent evt) {
        dialog.onWindowClosed(evt);
    }

    @Override
    public void windowOpened(java.awt.event.WindowEvent evt) {
        dialog.onWindowOpened(evt);
    }
}
