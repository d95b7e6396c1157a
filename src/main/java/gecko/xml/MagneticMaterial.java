package gecko.xml;

public class MagneticMaterial extends XmlComposite {

	/**
	 * After the no-argument constructor materialName is null, so header and every xml method throw
	 * NullPointerException until it is set.
	 */
	private Name materialName;
	private Manufacturer manufacturer;
	private InitialPermeability muRInitial;
	private Bmax dimension;

	private InitialBHCurveList bhCurves;
	private LossMeasurementList lossMeasurements;
	private MurHCurveList thermal;
	private ExtractedBHList permeability;
	private RelaxationParameters resistance;
	private SteinmetzParameters conductivity;
	private OtherParameterList dimensions;
	private Datasheet reference;

	public MagneticMaterial() {
	}

	public MagneticMaterial(Name materialName, Manufacturer manufacturer,
			InitialPermeability muRInitial, Bmax dimension) {
		this.materialName = materialName;
		this.manufacturer = manufacturer;
		this.muRInitial = muRInitial;
		this.dimension = dimension;
	}

	public String openTag() {
		return "<CoreMaterial>";
	}

	public String closeTag() {
		return "</CoreMaterial>";
	}

	public String toXml(int indent) {
		String ind = "";
		for (int i = 1; i < indent; i++) {
			ind = ind.concat("\t");
		}
		
		// bhCurves, permeability, dimensions and reference are required here. thermal,
		// lossMeasurements, resistance and conductivity are skipped when null.
		String xml = header(indent).concat(bhCurves.toXml(indent + 1)).concat(
				permeability.toXml(indent));

		if (thermal != null) {
			xml = xml.concat(thermal.toXml(indent));
		}
		if (lossMeasurements != null) {
			xml = xml.concat(lossMeasurements.toXml(indent + 1));
		}
		if (resistance != null) {
			xml = xml.concat(resistance.toXml(indent + 1));
		}
		if (conductivity != null) {
			xml = xml.concat(conductivity.toXml(indent + 1));
		}
		// The close tag gets indent - 1 tabs, matching the open tag from header.
		xml = xml.concat(dimensions.toXml(indent + 1)).concat("\n").concat(
				getDatasheet().toXml(indent + 1)).concat("\n").concat(
				ind.concat(this.closeTag()));
		return xml;
	}

	/**
	 * Each section method writes the header, one section and the close tag. When the section is
	 * null, the close tag follows directly, unindented and with no trailing newline.
	 */
	public String initialBhCurvesToXml(int indent) {
		String xml = header(indent);
		if (bhCurves == null) {
			return xml.concat(closeTag());
		}
		return xml.concat(bhCurves.toXml(indent + 1)).concat(closeTag())
				.concat("\n");
	}

	public String murHCurvesToXml(int indent) {
		String xml = header(indent);
		if (thermal == null) {
			return xml.concat(closeTag());
		}
		// thermal goes at indent + 1 here but at indent in toXml.
		return xml.concat(thermal.toXml(indent + 1)).concat(closeTag()).concat(
				"\n");
	}

	public String extractedBhCurvesToXml(int indent) {
		String xml = header(indent);
		if (permeability == null) {
			return xml.concat(closeTag());
		}
		// Writes the field set by setExtractedBhCurves.
		return xml.concat(permeability.toXml(indent)).concat(closeTag())
				.concat("\n");
	}

	public String lossMeasurementsToXml(int indent) {
		String xml = header(indent);
		if (lossMeasurements == null) {
			return xml.concat(closeTag());
		}
		return xml.concat(lossMeasurements.toXml(indent + 1)).concat(
				closeTag()).concat("\n");
	}

	public String relaxationParametersToXml(int indent) {
		String xml = header(indent);
		if (resistance == null) {
			return xml.concat(closeTag());
		}
		return xml.concat(resistance.toXml(indent + 1)).concat(closeTag())
				.concat("\n");
	}

	public String steinmetzParametersToXml(int indent) {
		String xml = header(indent);
		if (conductivity == null) {
			return xml.concat(closeTag());
		}
		return xml.concat(conductivity.toXml(indent + 1)).concat(closeTag())
				.concat("\n");
	}

	public String header(int indent) {
		String ind = "";
		for (int i = 1; i < indent; i++) {
			ind = ind.concat("\t");
		}
		String xml = ind.concat(this.openTag()).concat("\n").concat(
				materialName.toXml(indent + 1)).concat("\n");
		// Manufacturer, muRInitial and dimension are written in that order, skipping any that are
		// null.
		try {
			if (manufacturer != null) {
				xml = xml.concat(manufacturer.toXml(indent + 1));
				xml = xml.concat("\n");
			}
			if (muRInitial != null) {
				xml = xml.concat(muRInitial.toXml(indent + 1));
				xml = xml.concat("\n");
			}
			if (dimension != null) {
				xml = xml.concat(dimension.toXml(indent + 1));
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

	public void add(Manufacturer mfr) {
		this.manufacturer = mfr;
	}

	public InitialPermeability getParameterA() {
		return this.muRInitial;
	}

	public void add(InitialPermeability muRInitial) {
		this.muRInitial = muRInitial;
	}

	public Bmax getParameterB() {
		return this.dimension;
	}

	public void add(Bmax dimension) {
		this.dimension = dimension;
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
		return this.thermal;
	}

	public void setMurHCurves(MurHCurveList curves) {
		this.thermal = curves;
	}

	public ExtractedBHList getExtractedBhCurves() {
		return this.permeability;
	}

	public void setExtractedBhCurves(ExtractedBHList permeability) {
		this.permeability = permeability;
	}

	public RelaxationParameters getRelaxationParameters() {
		return this.resistance;
	}

	public void setRelaxationParameters(RelaxationParameters parameters) {
		this.resistance = parameters;
	}

	public SteinmetzParameters getSteinmetzParameters() {
		return this.conductivity;
	}

	public void setSteinmetzParameters(SteinmetzParameters parameters) {
		this.conductivity = parameters;
	}

	public OtherParameterList getOtherParameterList() {
		return this.dimensions;
	}

	public void add(OtherParameterList dimensions) {
		this.dimensions = dimensions;
	}

	public Datasheet getDatasheet() {
		return this.reference;
	}

	public void setDatasheet(Datasheet reference) {
		this.reference = reference;
	}
}
