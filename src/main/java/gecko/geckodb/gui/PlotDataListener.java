package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the "Plot Data" button to the dialog, which validates the axes and then replots.
 */
class PlotDataListener implements ActionListener {

    final LossPlotDialog adaptee;

    PlotDataListener(LossPlotDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.onPlotDataAction(e);
    }
}
