/*
 * Forwards button presses to SteinmetzParamsDialog.onClose, which disposes the dialog without
 * saving any parameters that are still being edited.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SteinmetzCloseListener implements ActionListener {

    final SteinmetzParamsDialog owner;
    
    SteinmetzCloseListener(SteinmetzParamsDialog frame) {
        this.owner = frame;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.onClose(evt);
    }
}
