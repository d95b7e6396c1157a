package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OnActionPerormed => fillDeltaB
 */
class SecondActionForwarder implements ActionListener {

    /**
     * Passes each action event unchanged to the dialog's fillDeltaB method, with no filtering.
     */
    final LossMeasurementDialog adaptee;

    SecondActionForwarder(LossMeasurementDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.fillDeltaB(e);
    }
}
