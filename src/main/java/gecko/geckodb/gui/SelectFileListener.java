/*
 * Passes each action event to the dialog's chooseFile, which opens a text-file chooser and
 * previews the chosen file.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectFileListener implements ActionListener
{
	final DataImportDialog dialog;
	
	SelectFileListener(DataImportDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		dialog.chooseFile(evt);
	}
}
