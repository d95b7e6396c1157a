package gecko.geckodb.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards clicks to BHCurveDialog.dispatchTableClick; other mouse events do nothing, as in MouseAdapter.
 */
class ClickForwarder extends MouseAdapter {
    final BHCurveDialog target;

    ClickForwarder(BHCurveDialog dialog) { target = dialog; }
    @Override public void mouseClicked(MouseEvent event) { BHCurveDialog.dispatchTableClick(target, event); }
}
