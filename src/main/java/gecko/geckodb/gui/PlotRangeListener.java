package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards range combo-box changes to the dialog, which records the new range without replotting.
 */
class PlotRangeListener implements ActionListener {

    final LossPlotDialog adaptee;

    PlotRangeListener(LossPlotDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.onPlotRangeAction(e);
    }
}
