/*
 * Relays every action event it receives, unchanged, to the owning CoreShapeDialog's
 * addDiagramNoBobbin method, holding no state of its own.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DatasheetActionListener implements ActionListener {
    final CoreShapeDialog owner;

    DatasheetActionListener(CoreShapeDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.addDiagramNoBobbin(ae);
    }

}
