package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the panel's onDelete handler and holds no state of its own.
 */
class ActionDelegatePanelAction implements ActionListener {

    final ActionPanel panel;
    ActionDelegatePanelAction(ActionPanel panel) { this.panel = panel; }

    @Override
    public void actionPerformed(ActionEvent evt) { panel.onDelete(evt); }
}
