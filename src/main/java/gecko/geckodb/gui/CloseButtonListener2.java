package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Close button clicks to the dialog's package-private close method.
 */
class CloseButtonListener2 implements ActionListener
{

    final OperatingPointDialog dialog;

    CloseButtonListener2(OperatingPointDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.close(e);
    }
}
