package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the input panel's applyChanges handler.
 */
class ActionDelegateInputSecondary implements ActionListener {

    final TypedInputPanel panel;
    ActionDelegateInputSecondary(TypedInputPanel panel) { this.panel = panel; }

    @Override
    public void actionPerformed(ActionEvent evt) { panel.applyChanges(evt); }
}
