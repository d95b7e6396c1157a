/*
 * Holds one core-loss measurement: a waveform kind, deltaB, frequency, DC bias, temperature and
 * the volumetric power loss. toXml writes these as a LossMeasurement element whose type attribute
 * comes from the waveform, followed by the five values in fixed order. toXml calls toXml on each
 * of those five values, so every one must be set, by the full constructor or by the add overloads,
 * before serializing.
 */
package gecko.xml;

public class LossMeasurement extends XmlComposite {

	private WaveformType waveform;
	private DeltaB deltaB;
	private FreqElement frequency;
	private DCBias dcBias;
	private Temperature temperature;
	private PVolumetricLoss volumetricPowerLoss;

	/**
	 * Creates a measurement holding only its waveform; the other values
	 * <b>must</b> be set with the setter methods before toXml is called.
	 */
	public LossMeasurement(WaveformType waveform) {
		this.waveform = waveform;
	}

	public LossMeasurement(WaveformType waveform, DeltaB deltaB,
			FreqElement frequency, DCBias dcBias,
			Temperature temperature, PVolumetricLoss volumetricPowerLoss) {
		this.waveform = waveform;
		this.deltaB = deltaB;
		this.frequency = frequency;
		this.dcBias = dcBias;
		this.temperature = temperature;
		this.volumetricPowerLoss = volumetricPowerLoss;
	}

	@Override
	public String openTag() {
		// Only SIN yields type="SIN". TRI, and also a null waveform, yield type="TRI", so the
		// result is for example <LossMeasurement type="SIN">.
		StringBuilder openTag2 = new StringBuilder();
		openTag2.append("<LossMeasurement ");
		openTag2.append("type=\"").append(
				getWaveformType() == WaveformType.SIN ? "SIN\"" : "TRI\"")
				.append(">");
		return openTag2.toString();
	}

	@Override
	public String closeTag() {
		return "</LossMeasurement>";
	}

	@Override
	public String toXml(int indent) {
		String ind = "";
		for (int i = 1; i < indent; i++) {
			ind = ind.concat("\t");
		}
		// Each child gets a literal tab and then its own output at this same indent. With indent 3
		// the tags get two tabs, while Pv gets two tabs from its loop plus the literal one, making
		// three.
		return ind.concat(openTag()).concat("\n").concat("\t").concat(
				getDeltaB().toXml(indent)).concat("\n").concat("\t").concat(
				getFrequency().toXml(indent)).concat("\n").concat("\t")
				.concat(getDcBias().toXml(indent)).concat("\n").concat(
						"\t").concat(getTemperature().toXml(indent)).concat("\n")
				.concat("\t").concat(getPVolumetricLoss().toXml(indent))
				.concat("\n").concat(ind.concat(closeTag()));
	}

	public WaveformType getWaveformType() {
		return this.waveform;
	}

	public void setWaveform(WaveformType waveform) {
		this.waveform = waveform;
	}

	public DeltaB getDeltaB() {
		return this.deltaB;
	}

	/**
	 * The add overloads are picked by the argument's static type, and each one replaces the value
	 * stored before.
	 */
	public void add(DeltaB deltaB) {
		this.deltaB = deltaB;
	}

	public FreqElement getFrequency() {
		return this.frequency;
	}

	public void add(FreqElement frequency) {
		this.frequency = frequency;
	}

	public DCBias getDcBias() {
		return this.dcBias;
	}

	public void add(DCBias dcBias) {
		this.dcBias = dcBias;
	}

	public Temperature getTemperature() {
		return this.temperature;
	}

	public void add(Temperature temperature) {
		this.temperature = temperature;
	}

	public PVolumetricLoss getPVolumetricLoss() {
		return this.volumetricPowerLoss;
	}

	public void add(PVolumetricLoss volumetricPowerLoss) {
		this.volumetricPowerLoss = volumetricPowerLoss;
	}

}
