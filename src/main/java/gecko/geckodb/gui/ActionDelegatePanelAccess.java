package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegatePanelAccess implements ActionListener {
    final ActionPanel panel;
    ActionDelegatePanelAccess(ActionPanel panel) { this.panel = panel; }

    /**
     * Routes the event to the panel's onClose handler.
     */
    @Override public void actionPerformed(ActionEvent e) { panel.onClose(e); }
}
