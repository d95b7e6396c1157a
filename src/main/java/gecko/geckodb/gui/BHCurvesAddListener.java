/*
 * Forwards each press of its button to ActionPanel.onAdd, which opens the curve editor and then
 * reloads the curve list.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BHCurvesAddListener implements ActionListener {

    final ActionPanel owner;
    
    BHCurvesAddListener(ActionPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.onAdd(evt);
    }
}
