/*
 * Groups a rated voltage with leakage coefficients A and B and writes them as a
 * LeakageCurrentDataPoint element, with the children in that order, one per line. toXml calls
 * toXml on all three children, so each must be set first.
 */
package gecko.xml;

public class LeakageEntry extends XmlComposite {

	private RatedVoltage ratedVoltage;
	private LeakageValueA coeffA;
	private LeakageValueB coeffB;

	public LeakageEntry(RatedVoltage ratedVoltage, LeakageValueA coeffA,
			LeakageValueB coeffB) {
		this.ratedVoltage = ratedVoltage;
		this.coeffA = coeffA;
		this.coeffB = coeffB;
	}

	public String openTag() {
		return "<LeakageCurrentDataPoint>";
	}

	public String closeTag() {
		return "</LeakageCurrentDataPoint>";
	}

	public String toXml(int indent) {
		String ind = "";
		for (int i = 1; i < indent; i++) {
			ind = ind.concat("\t");
		}
		// The children receive the same indent as this entry, but their own loops start at 0. With
		// indent 2, the entry tags get one tab and each child gets two.
		return ind.concat(this.openTag()).concat("\n").concat(
				this.getKey().toXml(indent)).concat("\n").concat(
				this.getValueA().toXml(indent)).concat("\n").concat(
				this.getValueB().toXml(indent)).concat("\n").concat(
				ind.concat(this.closeTag()));
	}

	/**
	 * Returns the rated voltage, which toXml writes first.
	 */
	public RatedVoltage getKey() {
		return this.ratedVoltage;
	}

	public void setRatedVoltage(RatedVoltage ratedVoltage) {
		this.ratedVoltage = ratedVoltage;
	}

	public LeakageValueA getValueA() {
		return this.coeffA;
	}

	public void setCoeffA(LeakageValueA coeffA) {
		this.coeffA = coeffA;
	}

	public LeakageValueB getValueB() {
		return this.coeffB;
	}

	public void setCoeffB(LeakageValueB coeffB) {
		this.coeffB = coeffB;
	}

}
