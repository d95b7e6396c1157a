/*
 * Reacts to a selection change by reading the owner's current curveList index and passing it to
 * showCurve, so the shown curve tracks the selection.
 */
package gecko.geckodb.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectedRowListener implements ListSelectionListener {
    final ActionPanel owner;

    SelectedRowListener(ActionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        int selectedIndex = owner.curveList.getSelectedIndex();
        // A negative index is skipped, so showCurve only ever receives an index of 0 or more.
        if (selectedIndex >= 0)
            owner.showCurve(selectedIndex);
    }
}
