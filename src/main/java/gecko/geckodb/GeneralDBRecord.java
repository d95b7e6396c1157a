/*
 * Holds a record's fields in parallel name, description and value arrays, looked up by 1-based
 * field number or by a linear search on name.
 */
package gecko.geckodb;

/*
 * GeneralDBRecord.java
 * The GeneralDBRecord class is a generic object for holding data from
 * a GeckoDB record.
 *
 */
public class GeneralDBRecord
{
	private final Object[] values;
	private final String[] descriptions;
	private final String[] names;
	public GeneralDBRecord(int numFields) {
		values = new Object[numFields];
		descriptions = new String[numFields];
		names = new String[numFields];
	}
	/**
	 * Numbers are 1-based: number 1 fills slot 0, and numbers outside 1..numFields throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setField(int number, String name, String desc, Object val) {
		values[number-1] = val;
		descriptions[number-1] = desc;
		names[number-1] = name;
	}
	public Object getFieldData(int num) {
		return values[num-1];
	}
	/**
	 * Returns the first field with a matching name, or null when none matches.
	 */
	public Object getFieldData(String name) {
		for (int i = 0; i<names.length; i++) {
			if (name.equals(names[i])) return getFieldData(i+1);
		}
		return null;
	}
	public Object [] getField(int num) {
		return new Object[] {names[num-1], descriptions[num-1], values[num-1]};
	}
	public Object [] getField(String name) {
		for (int i = 0; i<names.length; i++) {
			if (name.equals(names[i])) return getField(i+1);
		}
		return null;
	}
	@Override
	public String toString() {
		return (String) getFieldData("NAME");
	}
}
