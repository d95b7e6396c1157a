/*
 * Relays every action event it receives, unchanged, to the owning CoreShapeDialog's onCloseClicked
 * method, holding no state.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OuterActionRelay implements ActionListener {
    final CoreShapeDialog owner;

    OuterActionRelay(CoreShapeDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.onCloseClicked(ae);
    }

}
