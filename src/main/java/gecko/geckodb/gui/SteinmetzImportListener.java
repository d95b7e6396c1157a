/*
 * Forwards button presses to SteinmetzParamsDialog.onImport, which asks for a gxml file, imports
 * from it and then refreshes the dialog.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SteinmetzImportListener implements ActionListener {

    final SteinmetzParamsDialog owner;
    
    SteinmetzImportListener(SteinmetzParamsDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.onImport(evt);
    }
}
