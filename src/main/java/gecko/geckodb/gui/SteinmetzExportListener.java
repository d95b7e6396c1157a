/*
 * Forwards button presses to SteinmetzParamsDialog.onExport, which asks for a gxml file and
 * exports the material's stored parameters to it.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SteinmetzExportListener implements ActionListener {

    final SteinmetzParamsDialog owner;
    
    SteinmetzExportListener(SteinmetzParamsDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.onExport(evt);
    }
}
