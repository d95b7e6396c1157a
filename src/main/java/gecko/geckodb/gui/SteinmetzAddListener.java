/*
 * Forwards button presses to SteinmetzParamsDialog.onEdit, which enters edit mode or saves the
 * parameters, depending on the dialog's current mode.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SteinmetzAddListener implements ActionListener {

    final SteinmetzParamsDialog owner;
    
    SteinmetzAddListener(SteinmetzParamsDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.onEdit(evt);
    }
}
