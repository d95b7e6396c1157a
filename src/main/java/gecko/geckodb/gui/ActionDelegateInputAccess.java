package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateInputAccess implements ActionListener {

    final TypedInputPanel panel;
    ActionDelegateInputAccess(TypedInputPanel panel) { this.panel = panel; }

    /**
     * Routes the event through the static accessor on TypedInputPanel, not through a method on the
     * panel instance.
     */
    @Override
    public void actionPerformed(ActionEvent evt) { TypedInputPanel.access$400(panel, evt); }
}
