package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>
 * Classes created exclusively for action listening
 * </p>
 */
class HelpButtonListener implements ActionListener
{

    /**
     * The dialog whose package-private showHelp method receives the click.
     */
    final OperatingPointDialog dialog;

    HelpButtonListener(OperatingPointDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.showHelp(e);
    }
}
