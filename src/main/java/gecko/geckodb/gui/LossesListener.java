package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the "Plot Losses" radio's action to the dialog, which resets the axes to include Pv.
 */
class LossesListener implements ActionListener {

    final LossPlotDialog adaptee;

    LossesListener(LossPlotDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.onLossesAction(e);
    }
}
