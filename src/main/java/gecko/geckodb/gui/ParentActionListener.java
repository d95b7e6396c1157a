package gecko.geckodb.gui;

import java.awt.event.ActionEvent;

/**
 * Forwards every action it receives to the owning core shape tab's closeDialog.
 */
class ParentActionListener implements java.awt.event.ActionListener{

    final ParentCoreShapeTab owner;

    ParentActionListener(ParentCoreShapeTab parent){
        owner = parent;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.closeDialog(evt);
    }
}
