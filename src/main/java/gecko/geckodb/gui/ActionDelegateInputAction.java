package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the input panel's updatePlot handler and holds no state of its own.
 */
class ActionDelegateInputAction implements ActionListener {

    final TypedInputPanel panel;
    ActionDelegateInputAction(TypedInputPanel panel) { this.panel = panel; }

    @Override
    public void actionPerformed(ActionEvent evt) { panel.updatePlot(evt); }
}
