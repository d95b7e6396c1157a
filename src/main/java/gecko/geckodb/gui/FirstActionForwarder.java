package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OnActionPerormed => closeDialog
 */
class FirstActionForwarder implements ActionListener {

    /**
     * The event is passed through unchanged, and closeDialog is called on every action.
     */
    final LossMeasurementDialog adaptee;

    FirstActionForwarder(LossMeasurementDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.closeDialog(e);
    }
}
