package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards style combo-box changes to the dialog, which records the new style without replotting.
 */
class PlotStyleListener implements ActionListener {

    final LossPlotDialog adaptee;

    PlotStyleListener(LossPlotDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.onPlotStyleAction(e);
    }
}
