/*
 * Passes each action event to the dialog's onCancel, which hides and disposes the dialog and shows
 * its parent again.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener4 implements ActionListener
{
	final DataImportDialog dialog;
	
	CancelListener4(DataImportDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		dialog.onCancel(evt);
	}
}
