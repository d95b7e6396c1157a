/*
 * Passes each action event to the dialog's onSeparatorChanged, which maps the selected entry to
 * the separator used to split lines.
 */
package gecko.geckodb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SeparatorListener implements ActionListener
{
	final DataImportDialog dialog;
	
	SeparatorListener(DataImportDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		dialog.onSeparatorChanged(evt);
	}
}
