package gecko.geckodb;

import java.util.ArrayList;
import java.util.List;

/*
 * MaterialMeasurementSource.java
 * An in-memory table of named Double columns, filled by an import and read
 * by the dialogs that store curves or loss measurements. A column marked
 * fixed holds one value that stands for every row.
 */
public class MaterialMeasurementSource
{
	private final String[] names;
	private final List<List<Double>> values;
	private final boolean[] fixed;

	/**
	 * fieldCount is the number of columns and equals names.length, which sets the size. Columns
	 * start empty and not fixed.
	 */
	public MaterialMeasurementSource(int fieldCount, String[] names) {
		// The array is cloned, so later changes to the caller's array do not rename columns.
		this.names = names.clone();
		values = new ArrayList<List<Double>>(names.length);
		for (int i = 0; i < names.length; i++) {
			values.add(new ArrayList<Double>());
		}
		fixed = new boolean[names.length];
	}
	public int getFieldCount() {
		return names.length;
	}
	/**
	 * Fields are numbered from 0.
	 */
	public String getFieldName(int index) {
		return names[index];
	}
	public void addValue(String name, double value) {
		// name must match a column exactly, case included. Otherwise indexOf gives -1 and get(-1)
		// throws IndexOutOfBoundsException.
		values.get(indexOf(name)).add(value);
	}
	/**
	 * Drops every value; the names and fixed flags stay.
	 */
	public void clearData() {
		for (List<Double> column : values) {
			column.clear();
		}
	}
	/**
	 * Returns the values of the column in the order added, or an empty array when no column has
	 * that name.
	 */
	public Double[] getValues(String name) {
		int index = indexOf(name);
		if (index < 0) return new Double[0];
		// The result is a new array, so changing it leaves the column untouched.
		return values.get(index).toArray(new Double[0]);
	}
	/**
	 * True when the column is fixed, i.e. its one value stands for every row.
	 */
	public boolean isSingleValue(String name) {
		int index = indexOf(name);
		return index >= 0 && fixed[index];
	}
	public void setFixed(String name, boolean isFixed) {
		// An unknown name makes the index -1, and the array write throws
		// ArrayIndexOutOfBoundsException.
		fixed[indexOf(name)] = isFixed;
	}
	private int indexOf(String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) return i;
		}
		return -1;
	}
}
