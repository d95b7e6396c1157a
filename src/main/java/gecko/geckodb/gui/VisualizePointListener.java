/*
 * Forwards each action event unchanged to onVisualizePointAction on the LossPlotDialog given at
 * construction.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisualizePointListener implements ActionListener {
    final LossPlotDialog target;

    VisualizePointListener(LossPlotDialog dialog) { target = dialog; }
    @Override public void actionPerformed(ActionEvent event) { target.onVisualizePointAction(event); }
}
