package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to closeDialog on the given LossPlotDialog.
 */
class SecondaryActionForwarder implements ActionListener {
    final LossPlotDialog target;

    SecondaryActionForwarder(LossPlotDialog dialog) { target = dialog; }
    @Override public void actionPerformed(ActionEvent event) { target.closeDialog(event); }
}
