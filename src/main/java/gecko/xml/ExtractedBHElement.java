/*
 * Holds the BH points taken at one temperature and frequency and writes them as an ExtractedBH
 * element with temp and freq attributes formatted by Double.toString. toXml puts the opening tag
 * at level minus one tabs, each point on its own line via the point's toXml at level plus one,
 * then the closing tag and a trailing newline.
 */
package gecko.xml;

import java.util.LinkedList;

public class ExtractedBHElement extends XmlComposite{
	private double temperature;
	private double frequency;
	
	private LinkedList entries = new LinkedList(); // a linked list of BHPoint objects
	
	public ExtractedBHElement (double temp, double freq) {
		temperature = temp;
		frequency = freq;
	}
	
	@Override
	public String openTag() {
		return "<ExtractedBH ".concat(tempAttribute()).concat(" ")
									.concat(freqAttribute())
									.concat(">");
									
	}
	@Override
	public String closeTag() {
		return "</ExtractedBH>";
	}
	
	private String tempAttribute() {
		return "temp=\"".concat(Double.toString(temperature)).concat("\"");	
	}
	
	private String freqAttribute() {
		return "freq=\"".concat(Double.toString(frequency)).concat("\"");
	}
	
	public void addEntry (BHPoint data) {
		getEntries().add(data);
	}
	
	@Override
	public String toXml(int indentLevel) {
		String line = "";
		for (int i=0; i<indentLevel-1; i++) {
			line = line.concat("\t");
		}
		String res = line.concat(openTag());
		for (int i=0; i< entries.size(); i++) {
			// Entries are cast back to BHPoint, so any other object added through getEntries or
			// setEntries throws ClassCastException here.
			BHPoint next = (BHPoint) entries.get(i);
			res = res.concat("\n").concat(next.toXml(indentLevel+1));
		}
		res = res.concat("\n").concat(line.concat(closeTag())).concat("\n");
		return res;
	}
	
	
	public double getTemperature() {
		return temperature;
	}
	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}
	public double getFrequency() {
		return frequency;
	}
	public void setFrequency(double frequency) {
		this.frequency = frequency;
	}
	public LinkedList getEntries() {
		return entries;
	}
	public void setEntries(LinkedList entries) {
		this.entries = entries;
	}
}
