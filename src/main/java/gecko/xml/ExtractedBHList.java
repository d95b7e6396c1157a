/*
 * Collects ExtractedBHElement plots and writes them back to back with no wrapping tags, since both
 * tags are empty strings, and each plot is rendered at level plus one and the output ends with a
 * newline.
 */
package gecko.xml;

import java.util.LinkedList;

public class ExtractedBHList extends XmlComposite {
	private LinkedList entries = new LinkedList();
	
	@Override
	public String openTag() {
		return "";
	}
	
	@Override
	public String closeTag() {
		return "";
	}
	
	@Override
	public String toXml(int indentLevel) {
		String res = "";
		for (int i=0; i<getEntries().size(); i++) {	
			res = res.concat(((ExtractedBHElement) getEntries().get(i))
				.toXml(indentLevel+1));
		}
		res = res.concat("\n").concat(closeTag());
		return res;
	}
	
	public void addEntry(ExtractedBHElement newPlot) {
		getEntries().add(newPlot);
	}
	
	/**
	 * Removes only the first plot whose frequency and temperature both equal the argument's,
	 * compared with ==, and returns false on an empty list or no match.
	 */
	public boolean removeEntry(ExtractedBHElement plot) {
		if (entries.size() == 0) return false;
		int i=0;
		ExtractedBHElement test = (ExtractedBHElement) entries.get(0);
		while (i<entries.size()) {
			if (plot.getFrequency() == test.getFrequency() &&
					plot.getTemperature() == test.getTemperature())	{
				if (entries.remove(i) != null) {
					return true;
				} else
					return false;
			}
			i++;
			if (i<entries.size()) test = (ExtractedBHElement) entries.get(i);
		}
		return false;
	}
	public LinkedList getEntries() {
		return entries;
	}
	public void setEntries(LinkedList entries) {
		this.entries = entries;
	}
}
