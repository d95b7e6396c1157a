package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OnActionPerformed => clearTable
 */
class FourthActionForwarder implements ActionListener {

    /**
     * Passes each action event unchanged to the dialog's clearTable method, with no filtering.
     */
    final LossMeasurementDialog adaptee;

    FourthActionForwarder(LossMeasurementDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.clearTable(e);
    }
}
