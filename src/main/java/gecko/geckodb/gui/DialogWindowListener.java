/*
 * Relays two window events to the WindingShapeDialog: opening triggers the first diagram draw, and
 * closing after dispose triggers the parent GUI's winding shape tab refresh.
 */
package gecko.geckodb.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {
    final WindingShapeDialog dialog;

    DialogWindowListener(WindingShapeDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        dialog.onWindowClosed(e);
    }
    
    @Override
    public void windowOpened(WindowEvent e) {
        dialog.onWindowOpened(e);
    }
    
}
