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
				getWaveform() == WaveformType.SIN ? "SIN\"" : "TRI\"")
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
				getFrequency().toXml(indent)).concat("\n").concat("\t").concat(
				getPeakFluxDensity().toXml(indent)).concat("\n").concat("\t")
				.concat(getTemperature().toXml(indent)).concat("\n").concat(
						"\t").concat(getAmplitude().toXml(indent)).concat("\n")
				.concat("\t").concat(getVolumetricPowerLoss().toXml(indent))
				.concat("\n").concat(ind.concat(closeTag()));
	}

	public WaveformType getWaveform() {
		return this.waveform;
	}

	public void setWaveform(WaveformType waveform) {
		this.waveform = waveform;
	}

	public DeltaB getFrequency() {
		return this.frequency;
	}

	public void setFrequency(DeltaB frequency) {
		this.frequency = frequency;
	}

	public FreqElement getPeakFluxDensity() {
		return this.peakFluxDensity;
	}

	public void setPeakFluxDensity(FreqElement peakFluxDensity) {
		this.peakFluxDensity = peakFluxDensity;
	}

	public DCBias getTemperature() {
		return this.temperature;
	}

	public void setTemperature(DCBias temperature) {
		this.temperature = temperature;
	}

	public Temperature getAmplitude() {
		return this.amplitude;
	}

	public void setAmplitude(Temperature amplitude) {
		this.amplitude = amplitude;
	}

	public PVolumetricLoss getVolumetricPowerLoss() {
		return this.volumetricPowerLoss;
	}

	public void setVolumetricPowerLoss(PVolumetricLoss volumetricPowerLoss) {
		this.volumetricPowerLoss = volumetricPowerLoss;
	}

}
