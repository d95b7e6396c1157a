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
		// lossMeasurements and resistance are skipped when null. conductivity is written only by
		// conductivityXml.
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
		// The close tag gets indent - 1 tabs, matching the open tag from header.
		xml = xml.concat(dimensions.toXml(indent + 1)).concat("\n").concat(
				getReference().toXml(indent + 1)).concat("\n").concat(
				ind.concat(this.closeTag()));
		return xml;
	}

	/**
	 * Each section method writes the header, one section and the close tag. When the section is
	 * null, the close tag follows directly, unindented and with no trailing newline.
	 */
	public String bhCurvesXml(int indent) {
		String xml = header(indent);
		if (bhCurves == null) {
			return xml.concat(closeTag());
		}
		return xml.concat(bhCurves.toXml(indent + 1)).concat(closeTag())
				.concat("\n");
	}

	public String permeabilityXml(int indent) {
		String xml = header(indent);
		if (thermal == null) {
			return xml.concat(closeTag());
		}
		// thermal goes at indent + 1 here but at indent in toXml.
		return xml.concat(thermal.toXml(indent + 1)).concat(closeTag()).concat(
				"\n");
	}

	public String frequencyXml(int indent) {
		String xml = header(indent);
		if (permeability == null) {
			return xml.concat(closeTag());
		}
		// Writes the field set by setFrequency.
		return xml.concat(permeability.toXml(indent)).concat(closeTag())
				.concat("\n");
	}

	public String lossMeasurementsXml(int indent) {
		String xml = header(indent);
		if (lossMeasurements == null) {
			return xml.concat(closeTag());
		}
		return xml.concat(lossMeasurements.toXml(indent + 1)).concat(
				closeTag()).concat("\n");
	}

	public String resistanceXml(int indent) {
		String xml = header(indent);
		if (resistance == null) {
			return xml.concat(closeTag());
		}
		return xml.concat(resistance.toXml(indent + 1)).concat(closeTag())
				.concat("\n");
	}

	public String conductivityXml(int indent) {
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
		// Manufacturer, muRInitial and dimension are written in that order up to the first null. A
		// null muRInitial drops dimension too, even when it is set.
		try {
			xml = xml.concat(manufacturer.toXml(indent + 1));
			xml = xml.concat("\n");
			xml = xml.concat(muRInitial.toXml(indent + 1));
			xml = xml.concat("\n");
			xml = xml.concat(dimension.toXml(indent + 1));
			xml = xml.concat("\n");
		} catch (NullPointerException e) {
			// the header ends at the first missing element
		}
		return xml;
	}

	public Name getMaterialName() {
		return this.materialName;
	}

	public void setMaterialName(Name materialName) {
		this.materialName = materialName;
	}

	public Manufacturer getManufacturer() {
		return this.manufacturer;
	}

	public void setManufacturer(Manufacturer mfr) {
		this.manufacturer = mfr;
	}

	public InitialPermeability getMuRInitial() {
		return this.muRInitial;
	}

	public void setMuRInitial(InitialPermeability muRInitial) {
		this.muRInitial = muRInitial;
	}

	public Bmax getDimension() {
		return this.dimension;
	}

	public void setDimension(Bmax dimension) {
		this.dimension = dimension;
	}

	public InitialBHCurveList getBhCurves() {
		return this.bhCurves;
	}

	public void setBhCurves(InitialBHCurveList list) {
		this.bhCurves = list;
	}

	public LossMeasurementList getLossMeasurements() {
		return this.lossMeasurements;
	}

	public void setLossMeasurements(LossMeasurementList measurementList) {
		this.lossMeasurements = measurementList;
	}

	public MurHCurveList getThermal() {
		return this.thermal;
	}

	public void setThermal(MurHCurveList curves) {
		this.thermal = curves;
	}

	public ExtractedBHList getFrequency() {
		return this.permeability;
	}

	public void setFrequency(ExtractedBHList permeability) {
		this.permeability = permeability;
	}

	public RelaxationParameters getResistance() {
		return this.resistance;
	}

	public void setResistance(RelaxationParameters parameters) {
		this.resistance = parameters;
	}

	public SteinmetzParameters getConductivity() {
		return this.conductivity;
	}

	public void setConductivity(SteinmetzParameters parameters) {
		this.conductivity = parameters;
	}

	public OtherParameterList getDimensions() {
		return this.dimensions;
	}

	public void setDimensions(OtherParameterList dimensions) {
		this.dimensions = dimensions;
	}

	public Datasheet getReference() {
		return this.reference;
	}

	public void setReference(Datasheet reference) {
		this.reference = reference;
	}
}
