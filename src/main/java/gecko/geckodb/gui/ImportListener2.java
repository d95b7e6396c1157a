/*
 * Passes each action event to the dialog's onImport, which checks the table and reads the chosen
 * file.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportListener2 implements ActionListener
{
	final DataImportDialog dialog;
	
	ImportListener2(DataImportDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		dialog.onImport(evt);
	}
}
