package gecko.geckodb.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards every typed key to BHCurveDialog.dispatchTableKey for the BHCurveDialog passed to the
 * constructor.
 */
class KeyTypedForwarder extends KeyAdapter {

    final BHCurveDialog adaptee;

    KeyTypedForwarder(BHCurveDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        BHCurveDialog.dispatchTableKey(adaptee, e);
    }
}
