package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OnActionPerformed => dispatchCancel
 */
class FourthActionForwarder implements ActionListener {

    /**
     * Passes each action event unchanged to BHCurveDialog.dispatchCancel, with no filtering.
     */
    final BHCurveDialog adaptee;

    FourthActionForwarder(BHCurveDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BHCurveDialog.dispatchCancel(adaptee, e);
    }
}
