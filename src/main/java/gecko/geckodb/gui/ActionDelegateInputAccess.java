package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateInputAccess implements ActionListener {

    final TypedInputPanel panel;
    ActionDelegateInputAccess(TypedInputPanel panel) { this.panel = panel; }

    /**
     * Routes the event to the panel's closeDialog handler.
     */
    @Override
    public void actionPerformed(ActionEvent evt) { panel.closeDialog(evt); }
}
