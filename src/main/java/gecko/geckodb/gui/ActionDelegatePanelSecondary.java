package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the panel's onModify handler, so one button's events
 * stay apart from the primary action.
 */
class ActionDelegatePanelSecondary implements ActionListener {

    final ActionPanel panel;
    ActionDelegatePanelSecondary(ActionPanel panel) { this.panel = panel; }

    @Override
    public void actionPerformed(ActionEvent evt) { panel.onModify(evt); }
}
