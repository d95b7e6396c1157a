/*
 * Passes each action event to the dialog's onSkipColumnsToggled, which rechecks column numbers
 * when column skipping is turned off.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkipColumnsListener implements ActionListener
{
	final DataImportDialog dialog;
	
	SkipColumnsListener(DataImportDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		dialog.onSkipColumnsToggled(evt);
	}
}
