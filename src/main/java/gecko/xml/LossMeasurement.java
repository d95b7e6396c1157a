package gecko.xml;

public class LossMeasurement extends XmlComposite {

	private WaveformType waveform;
	private DeltaB frequency;
	private FreqElement peakFluxDensity;
	private DCBias temperature;
	private Temperature amplitude;
	private PVolumetricLoss volumetricPowerLoss;

	/**
	 * Creates a measurement holding only its waveform; the other values
	 * <b>must</b> be set with the setter methods before toXml is called.
	 */
	public LossMeasurement(WaveformType waveform) {
		this.waveform = waveform;
	}

	/**
	 * Fields are stored by reference with no null checks.
	 */
	public LossMeasurement(WaveformType waveform, DeltaB frequency,
			FreqElement peakFluxDensity, DCBias temperature,
			Temperature amplitude, PVolumetricLoss volumetricPowerLoss) {
		this.waveform = waveform;
		this.frequency = frequency;
		this.peakFluxDensity = peakFluxDensity;
		this.temperature = temperature;
		this.amplitude = amplitude;
		this.volumetricPowerLoss = volumetricPowerLoss;
	}

	@Override
	public String openTag() {
		// Only SIN is written as type="SIN". TRI and a null waveform both come out as TRI.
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
		// Each child line gets an extra literal tab on top of whatever the child writes for this
		// indent.
		String ind = "";
		for (int i = 1; i < indent; i++) {
			ind = ind.concat("\t");
		}
		// The order is fixed: DeltaB, FreqElement, DCBias, Temperature, PVolumetricLoss. Any one
		// left null, e.g. after the one-argument constructor, throws NullPointerException here.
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
		return this.frequency;
	}

	public void add(DeltaB frequency) {
		this.frequency = frequency;
	}

	public FreqElement getFrequency() {
		return this.peakFluxDensity;
	}

	public void add(FreqElement peakFluxDensity) {
		this.peakFluxDensity = peakFluxDensity;
	}

	public DCBias getDcBias() {
		return this.temperature;
	}

	public void add(DCBias temperature) {
		this.temperature = temperature;
	}

	public Temperature getTemperature() {
		return this.amplitude;
	}

	public void add(Temperature amplitude) {
		this.amplitude = amplitude;
	}

	public PVolumetricLoss getPVolumetricLoss() {
		return this.volumetricPowerLoss;
	}

	public void add(PVolumetricLoss volumetricPowerLoss) {
		this.volumetricPowerLoss = volumetricPowerLoss;
	}

}
