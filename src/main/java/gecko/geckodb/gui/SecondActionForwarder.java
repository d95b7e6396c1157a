package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OnActionPerormed => saveCurve
 */
class SecondActionForwarder implements ActionListener {

    /**
     * Passes each action event unchanged to the dialog's saveCurve method, with no filtering.
     */
    final BHCurveDialog adaptee;

    SecondActionForwarder(BHCurveDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.saveCurve(e);
    }
}
