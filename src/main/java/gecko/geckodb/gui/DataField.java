/*
 * Holds one data set field's name and whether it may be fixed to a constant; the table model shows
 * it in its first column.
 */
package gecko.geckodb.gui;

/**
 * GUI element to hold data field information.
 */
final class DataField
{
	private final String name;
	private final boolean fixable;
	final DataImportDialog dialog;
	
	public DataField(DataImportDialog dialog, String name, boolean fixable)
	{
		this.dialog = dialog;
		this.name = name;
		this.fixable = fixable;
	}
	
	public String toString()
	{
		// Fixable fields get a suffix, so a field named "B" is listed as "B [fixable]".
		if (fixable) return name + " [fixable]";
		else return name;
	}
	
	public boolean isFixable()
	{
		return fixable;
	}
	
	public String getName()
	{
		return name;
	}
}
