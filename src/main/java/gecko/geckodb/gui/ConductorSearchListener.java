/*
 * Forwards each action event to searchConductor on the MaterialSearchDialog given at construction,
 * which runs the conductor search.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConductorSearchListener implements ActionListener {
    final MaterialSearchDialog dialog;

    ConductorSearchListener(MaterialSearchDialog parent) { dialog = parent; }
    @Override public void actionPerformed(ActionEvent event) { dialog.searchConductor(event); }
}
