package gecko.geckodb.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypedDelegateInput extends KeyAdapter {

    final TypedInputPanel panel;
    KeyTypedDelegateInput(TypedInputPanel panel) { this.panel = panel; }

    @Override
    public void keyTyped(KeyEvent e) {
        // Each typed key goes to the panel's handleTableKey, so this adapter does no filtering of
        // its own.
        panel.handleTableKey(e);
    }
}
