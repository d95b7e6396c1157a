package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Calculate button clicks to the dialog's package-private calculate method.
 */
class CalculateButtonListener implements ActionListener
{

    final OperatingPointDialog dialog;

    CalculateButtonListener(OperatingPointDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.calculate(e);
    }
}
