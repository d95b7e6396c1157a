/*
 * Forwards button presses to SteinmetzParamsDialog.onDelete, which cancels an edit in progress or,
 * after confirmation, deletes the stored parameters.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SteinmetzDeleteListener implements ActionListener {

    final SteinmetzParamsDialog owner;
    
    SteinmetzDeleteListener(SteinmetzParamsDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.onDelete(evt);
    }
}
