package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Visualize clicks to the dialog's package-private visualizeOnLossMap method.
 */
class VisualizeButtonListener implements ActionListener
{

    final OperatingPointDialog dialog;

    VisualizeButtonListener(OperatingPointDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.visualizeOnLossMap(e);
    }
}
