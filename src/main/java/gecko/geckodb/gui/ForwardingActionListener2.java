/*
 * Relays each action event, unchanged, to the closeDialog method of the AboutDialog supplied at
 * construction, holding no other state.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener2 implements ActionListener {

    final AboutDialog dialog;

    ForwardingActionListener2(AboutDialog dialog) {
        this.dialog = dialog;

    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        dialog.closeDialog(actionevent);
    }
}
