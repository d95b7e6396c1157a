/*
 * Extends FocusAdapter so only focus loss is handled, relaying each such event unchanged to
 * commentFieldFocusLost on the held GeckoDBGUI.
 */
package gecko.geckodb.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class GeckoDBGUIFocusLostListener extends FocusAdapter {

    final GeckoDBGUI gui;

    GeckoDBGUIFocusLostListener(GeckoDBGUI gui) {
        super();
        this.gui = gui;
    }

    @Override
    public void focusLost(FocusEvent focusevent) {
        gui.commentFieldFocusLost(focusevent);
    }
}
