/*
 * Holds a core material's identifying values and its data sections and assembles them into a
 * CoreMaterial element. header writes the open tag, the name and any of manufacturer, initial
 * permeability and Bmax. toXml then appends the sections and closes the element. Each sectionToXml
 * method writes header plus a single section and the close tag, so one section can be exported on
 * its own. Which fields must be set depends on the method called.
 */
package gecko.xml;

public class MagneticMaterial extends XmlComposite {

	private Name materialName;
	private Manufacturer manufacturer;
	private InitialPermeability muRInitial;
	private Bmax bmax;

	private InitialBHCurveList bhCurves;
	private LossMeasurementList lossMeasurements;
	private MurHCurveList murHCurves;
	private ExtractedBHList extractedBhCurves;
	private RelaxationParameters relaxationParameters;
	private SteinmetzParameters steinmetzParameters;
	private OtherParameterList otherParameters;
	private Datasheet datasheet;

	/**
	 * Leaves every field null. At least the name must be set before header, or any method that
	 * calls header, is used.
	 */
	public MagneticMaterial() {
	}

	public MagneticMaterial(Name materialName, Manufacturer manufacturer,
			InitialPermeability muRInitial, Bmax bmax) {
		this.materialName = materialName;
		this.manufacturer = manufacturer;
		this.muRInitial = muRInitial;
		this.bmax = bmax;
	}

	public String openTag() {
		return "<CoreMaterial>";
	}

	public String closeTag() {
		return "</CoreMaterial>";
	}

	/**
	 * With indent 1, the CoreMaterial tags get no tabs and each InitialBH curve tag gets one,
	 * because the curve list passes indent + 1 straight to curves that count from 1.
	 */
	public String toXml(int indent) {
		String ind = "";
		for (int i = 1; i < indent; i++) {
			ind = ind.concat("\t");
		}
		
		// bhCurves, extractedBhCurves, otherParameters and datasheet are required here. murHCurves,
		// lossMeasurements, relaxationParameters and steinmetzParameters are skipped when null.
		String xml = header(indent).concat(bhCurves.toXml(indent + 1)).concat(
				extractedBhCurves.toXml(indent));

		if (murHCurves != null) {
			xml = xml.concat(murHCurves.toXml(indent));
		}
		if (lossMeasurements != null) {
			xml = xml.concat(lossMeasurements.toXml(indent + 1));
		}
		if (relaxationParameters != null) {
			xml = xml.concat(relaxationParameters.toXml(indent + 1));
		}
		if (steinmetzParameters != null) {
			xml = xml.concat(steinmetzParameters.toXml(indent + 1));
		}
		// otherParameters and the datasheet are each followed by a newline. The close tag then
		// gets indent - 1 tabs, matching the open tag.
		xml = xml.concat(otherParameters.toXml(indent + 1)).concat("\n").concat(
				getDatasheet().toXml(indent + 1)).concat("\n").concat(
				ind.concat(this.closeTag()));
		return xml;
	}

	/**
	 * When bhCurves is null, the close tag follows the header with no tab and no trailing newline.
	 * Otherwise, the curve list output ends in a newline, so the close tag starts a new line.
	 */
	public String initialBhCurvesToXml(int indent) {
		String xml = header(indent);
		if (bhCurves == null) {
			return xml.concat(closeTag());
		}
		return xml.concat(bhCurves.toXml(indent + 1)).concat(closeTag())
				.concat("\n");
	}

	/**
	 * Follows the same null rule as initialBhCurvesToXml: with no curves, the output is just the
	 * header and an unindented close tag.
	 */
	public String murHCurvesToXml(int indent) {
		String xml = header(indent);
		if (murHCurves == null) {
			return xml.concat(closeTag());
		}
		// murHCurves goes at indent + 1 here but at indent in toXml.
		return xml.concat(murHCurves.toXml(indent + 1)).concat(closeTag()).concat(
				"\n");
	}

	public String extractedBhCurvesToXml(int indent) {
		String xml = header(indent);
		if (extractedBhCurves == null) {
			return xml.concat(closeTag());
		}
		// Writes the field set by setExtractedBhCurves.
		return xml.concat(extractedBhCurves.toXml(indent)).concat(closeTag())
				.concat("\n");
	}

	/**
	 * LossMeasurementList output already ends with a newline, so here the CoreMaterial close tag
	 * starts its own line at column zero.
	 */
	public String lossMeasurementsToXml(int indent) {
		String xml = header(indent);
		if (lossMeasurements == null) {
			return xml.concat(closeTag());
		}
		return xml.concat(lossMeasurements.toXml(indent + 1)).concat(
				closeTag()).concat("\n");
	}

	/**
	 * Writes the header plus the relaxation parameters at indent + 1, or the header and close tag
	 * alone when they are unset.
	 */
	public String relaxationParametersToXml(int indent) {
		String xml = header(indent);
		if (relaxationParameters == null) {
			return xml.concat(closeTag());
		}
		return xml.concat(relaxationParameters.toXml(indent + 1)).concat(closeTag())
				.concat("\n");
	}

	/**
	 * Writes the header plus the Steinmetz parameters at indent + 1, or the header and close tag
	 * alone when they are unset.
	 */
	public String steinmetzParametersToXml(int indent) {
		String xml = header(indent);
		if (steinmetzParameters == null) {
			return xml.concat(closeTag());
		}
		return xml.concat(steinmetzParameters.toXml(indent + 1)).concat(closeTag())
				.concat("\n");
	}

	public String header(int indent) {
		String ind = "";
		for (int i = 1; i < indent; i++) {
			ind = ind.concat("\t");
		}
		// The name is written outside the try, so a null name throws NullPointerException to the
		// caller. The open tag gets indent - 1 tabs, and the children are written at indent + 1.
		String xml = ind.concat(this.openTag()).concat("\n").concat(
				materialName.toXml(indent + 1)).concat("\n");
		// Manufacturer, muRInitial and bmax are written in that order, skipping any that are
		// null.
		try {
			// A Manufacturer holding a null name also throws here, because String.concat rejects
			// null.
			if (manufacturer != null) {
				xml = xml.concat(manufacturer.toXml(indent + 1));
				xml = xml.concat("\n");
			}
			if (muRInitial != null) {
				xml = xml.concat(muRInitial.toXml(indent + 1));
				xml = xml.concat("\n");
			}
			if (bmax != null) {
				xml = xml.concat(bmax.toXml(indent + 1));
				xml = xml.concat("\n");
			}
		} catch (NullPointerException e) {
			// the header ends at the element that failed
		}
		return xml;
	}

	public Name getName() {
		return this.materialName;
	}

	public void setName(Name materialName) {
		this.materialName = materialName;
	}

	public Manufacturer getManufacturer() {
		return this.manufacturer;
	}

	/**
	 * The add overloads are picked by the argument's static type, and each one replaces the stored
	 * field.
	 */
	public void add(Manufacturer mfr) {
		this.manufacturer = mfr;
	}

	/**
	 * Returns the initial permeability under this name.
	 */
	public InitialPermeability getParameterA() {
		return this.muRInitial;
	}

	public void add(InitialPermeability muRInitial) {
		this.muRInitial = muRInitial;
	}

	/**
	 * Returns bmax under this name.
	 */
	public Bmax getParameterB() {
		return this.bmax;
	}

	public void add(Bmax bmax) {
		this.bmax = bmax;
	}

	public InitialBHCurveList getInitialBhCurves() {
		return this.bhCurves;
	}

	public void setInitialBhCurves(InitialBHCurveList list) {
		this.bhCurves = list;
	}

	public LossMeasurementList getLossMeasurements() {
		return this.lossMeasurements;
	}

	public void setLossMeasurements(LossMeasurementList measurementList) {
		this.lossMeasurements = measurementList;
	}

	public MurHCurveList getMurHCurves() {
		return this.murHCurves;
	}

	public void setMurHCurves(MurHCurveList curves) {
		this.murHCurves = curves;
	}

	public ExtractedBHList getExtractedBhCurves() {
		return this.extractedBhCurves;
	}

	public void setExtractedBhCurves(ExtractedBHList extractedBhCurves) {
		this.extractedBhCurves = extractedBhCurves;
	}

	public RelaxationParameters getRelaxationParameters() {
		return this.relaxationParameters;
	}

	public void setRelaxationParameters(RelaxationParameters parameters) {
		this.relaxationParameters = parameters;
	}

	public SteinmetzParameters getSteinmetzParameters() {
		return this.steinmetzParameters;
	}

	public void setSteinmetzParameters(SteinmetzParameters parameters) {
		this.steinmetzParameters = parameters;
	}

	public OtherParameterList getOtherParameterList() {
		return this.otherParameters;
	}

	/**
	 * Sets the other-parameter list, which toXml writes unconditionally before the datasheet.
	 */
	public void add(OtherParameterList otherParameters) {
		this.otherParameters = otherParameters;
	}

	public Datasheet getDatasheet() {
		return this.datasheet;
	}

	public void setDatasheet(Datasheet datasheet) {
		this.datasheet = datasheet;
	}
}
