package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the "Plot Operating Space" radio's action to the dialog, which resets the axes.
 */
class OperatingSpaceListener implements ActionListener {

    final LossPlotDialog adaptee;

    OperatingSpaceListener(LossPlotDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.onOperatingSpaceAction(e);
    }
}
