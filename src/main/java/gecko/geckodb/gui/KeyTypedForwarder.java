package gecko.geckodb.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards every typed key to onTableTypedAction on the LossMeasurementDialog passed to the
 * constructor.
 */
class KeyTypedForwarder extends KeyAdapter {

    final LossMeasurementDialog adaptee;

    KeyTypedForwarder(LossMeasurementDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        adaptee.onTableTypedAction(e);
    }
}
