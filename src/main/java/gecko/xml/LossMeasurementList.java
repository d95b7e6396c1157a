/*
 * Keeps loss measurements in insertion order and writes them inside a LossMeasurements element,
 * each at indent + 1. removeEntry deletes the first entry that matches a given measurement's
 * conditions.
 */
package gecko.xml;

import java.util.LinkedList;

public class LossMeasurementList extends XmlComposite {

	/**
	 * Every entry must be a LossMeasurement, or toXml and removeEntry fail with
	 * ClassCastException.
	 */
	private LinkedList measurements = new LinkedList();

	public LossMeasurementList() {
	}

	public String openTag() {
		return "<LossMeasurements>";
	}

	public String closeTag() {
		return "</LossMeasurements>";
	}

	public String toXml(int indent) {
		String ind = "";
		for (int i = 1; i < indent; i++) {
			ind = ind.concat("\t");
		}
		String xml = ind.concat(this.openTag());
		// Reads through getEntries, so the list installed by setMeasurements is the one written.
		for (int i = 0; i < getEntries().size(); i++) {
			xml = xml.concat("\n").concat(
					((LossMeasurement) getEntries().get(i))
							.toXml(indent + 1));
		}
		// The close tag goes on its own line, an empty list included: the importer skips one
		// character after the open tag.
		xml = xml.concat("\n").concat(ind.concat(this.closeTag())).concat(
				"\n");
		return xml;
	}

	/**
	 * Adds straight to the field, which is the same list that getEntries returns.
	 */
	public void addMeasurement(LossMeasurement newMeasurement) {
		this.measurements.add(newMeasurement);
	}

	/**
	 * Removes only the first entry whose frequency, deltaB, DC bias and temperature values are
	 * equal by getValue().equals and whose waveform is the same; the Pv value is not compared.
	 * Returns false for an empty list or when nothing matches. A compared value left unset throws
	 * NullPointerException.
	 */
	public boolean removeEntry(LossMeasurement obsoleteMeasurement){
		if (measurements.size() == 0) {
			return false;
		}
		int pos = 0;
		LossMeasurement current = (LossMeasurement) measurements.get(pos);

		while (pos < measurements.size()) {
			if (current.getFrequency().getValue().equals(
					obsoleteMeasurement.getFrequency().getValue())
					&& current.getDeltaB().getValue().equals(
							obsoleteMeasurement.getDeltaB().getValue())
					&& current.getDcBias().getValue().equals(
							obsoleteMeasurement.getDcBias().getValue())
					&& current.getTemperature().getValue().equals(
							obsoleteMeasurement.getTemperature().getValue())
					&& current.getWaveformType().equals(
							obsoleteMeasurement.getWaveformType())) {
				if (this.measurements.remove(pos) != null) {
					return true;
				} else {
					return false;
				}
			}
			// pos is advanced first, and current is re-read only while pos is still in range, so
			// the loop exits after the last entry without reading past the end.
			if (++pos < measurements.size()) {
				current = (LossMeasurement) measurements.get(pos);
			}
		}
		return false;
	}

	public LinkedList getEntries() {
		return this.measurements;
	}

	/**
	 * Replaces the list, and later adds and toXml use the new one.
	 */
	public void setMeasurements(LinkedList measurements) {
		this.measurements = measurements;
	}

}
