/*
 * Supplies the table data for the B-H curve dialog and reports both columns as Double, so JTable
 * edits and parses cells as numbers.
 */
package gecko.geckodb.gui;

import javax.swing.table.DefaultTableModel;

/**
 * Table model for the B-H curve table
 */
class BHCurveTableModel extends DefaultTableModel {

	Class[] columnClasses = {Double.class, Double.class};
	final TypedInputPanel dialog;

	/**
	 * Class constructor
	 */
	BHCurveTableModel(final TypedInputPanel parent, final Object[][] data,
		final Object[] names) {
		super(data, names);
		dialog = parent;
	}

	@Override
	public Class getColumnClass(int colNr) {
		return columnClasses[colNr];
	}
}
