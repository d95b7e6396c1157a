package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OnActionPerormed => onUpdatePlotClicked
 */
class FirstActionForwarder implements ActionListener {

    /**
     * The event is passed through unchanged, and onUpdatePlotClicked is called on every action.
     */
    final BHCurveDialog adaptee;

    FirstActionForwarder(BHCurveDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.onUpdatePlotClicked(e);
    }
}
