package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegatePanelAccess implements ActionListener {
    final ActionPanel panel;
    ActionDelegatePanelAccess(ActionPanel panel) { this.panel = panel; }

    /**
     * Routes the event through the static accessor on ActionPanel, not through a method on the
     * panel instance.
     */
    @Override public void actionPerformed(ActionEvent e) { ActionPanel.access$300(panel, e); }
}
