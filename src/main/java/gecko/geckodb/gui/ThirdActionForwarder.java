package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// OnActionPerformed => onImportClicked

class ThirdActionForwarder implements ActionListener {

    /**
     * Passes each action event unchanged to the dialog's onImportClicked method, with no filtering.
     */
    final BHCurveDialog adaptee;

    ThirdActionForwarder(BHCurveDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.onImportClicked(e);
    }
}
