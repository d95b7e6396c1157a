/*
 * Backs the dialog's field table with one row per DataField: its file column, a fixed flag and a
 * constant value. Each edit goes through setValueAt, which stores the cell and then calls back
 * into the dialog. A change to the fixed flag runs applyFixedChanges, and a column change runs
 * validateEntries unless suppressChecks is set. The fixed flag decides whether column 1 or column
 * 3 may be edited.
 */
package gecko.geckodb.gui;

import javax.swing.table.AbstractTableModel;

final class DataFieldTableModel extends AbstractTableModel
{
	private final String[] columnNames = { "Data field", "Column in file",
												"Fix to constant", "Value" };
	
	private final Object[][] cells;
	private final DataField[] fields;
	final DataImportDialog dialog;
	
	public DataFieldTableModel(DataImportDialog dialog, DataField[] fields)
	{
		this.dialog = dialog;
		this.fields = fields;
		cells = new Object[this.fields.length][4];
		for (int i = 0; i < this.fields.length; i++)
		{
			cells[i][0] = this.fields[i];
			// Starting columns are 1-based and in row order, so row 0 reads file column 1 and row
			// 2 reads column 3.
			cells[i][1] = new Integer(i + 1);
			cells[i][2] = new Boolean(false);
			// Only fixable fields get a constant cell; other fields keep null in column 3.
			if (this.fields[i].isFixable()) cells[i][3] = new Double(0.0);
			else cells[i][3] = null;
		}
	}
	
	public int getColumnCount()
	{
		return columnNames.length;
	}
	
	public String getColumnName(int column)
	{
		return columnNames[column];
	}
	
	public int getRowCount()
	{
		return cells.length;
	}
	
	public Object getValueAt(int row, int column)
	{
		return cells[row][column];
	}
	
	public Class getColumnClass(int column)
	{
		// Needs at least one row, because the class comes from row 0; a null there falls back to
		// the fixed class for that column.
		Object firstValue = getValueAt(0, column);
		if (firstValue == null)
		{
			switch (column)
			{
				case 0:
					return DataField.class;
				case 1:
					return Integer.class;
				case 2:
					return Boolean.class;
				case 3:
					return Double.class;
				default:
					return Object.class;
			}
		}
		else return firstValue.getClass();
	}
	
	public boolean isCellEditable(int row, int column)
	{
		if (column == 0) return false;
		else if (column == 2)
		{
			// Column 2 is non-editable if this is not a fixable field:
			if (fields[row].isFixable()) return true;
			else return false;
		}
		else if (column == 1)
		{
			// Column 1 is editable only if corresponding field is not fixed:
			if (((Boolean) (cells[row][2])).booleanValue()) return false;
			else return true;
		}
		else
		{
			// Column 3 is editable only if its field is fixed:
			if (((Boolean) (cells[row][2])).booleanValue()) return true;
			else return false;
		}
	}
	
	public void setValueAt(Object value, int row, int column)
	{
		cells[row][column] = value;
		fireTableCellUpdated(row, column);
		if (column == 2) dialog.applyFixedChanges();
		else if (column == 1)
		{
			if (!dialog.suppressChecks) dialog.validateEntries();
		}
	}
}
