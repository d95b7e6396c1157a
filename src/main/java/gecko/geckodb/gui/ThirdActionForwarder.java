package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// OnActionPerformed => fillFrequency

class ThirdActionForwarder implements ActionListener {

    /**
     * Passes each action event unchanged to the dialog's fillFrequency method, with no filtering.
     */
    final LossMeasurementDialog adaptee;

    ThirdActionForwarder(LossMeasurementDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.fillFrequency(e);
    }
}
