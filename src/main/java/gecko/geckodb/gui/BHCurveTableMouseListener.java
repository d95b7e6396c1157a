package gecko.geckodb.gui;

/**
 * Listener for clicks on the B-H curve table
 */
class BHCurveTableMouseListener extends java.awt.event.MouseAdapter{
	
	final TypedInputPanel dialog;
	
	BHCurveTableMouseListener(final TypedInputPanel parent){
		dialog=parent;
	}
	
	/**
	 * Any click anywhere in the table may append a blank row.
	 */
	@Override
	public void mouseClicked(java.awt.event.MouseEvent mouse){
		dialog.handleTableClick(mouse);
	}
}
