package gecko.xml;

/**
 *Generic conductor description.
 */
public class ConductorMaterial extends XmlComposite {
    
    private Name identity;
    private Manufacturer manufacturer;
    private Resistivity resistivity;
    private ReferenceTemperature temperatureZero;
    private Coefficient temperatureCoefficient;
    private ThermalConductivity thermalConductivity;
    private OtherParameterList otherParameters;
    private Datasheet datasheet;
    
    /**
     * Leaves every field null. toXml has no null checks and needs all eight fields set.
     */
    public ConductorMaterial(){
        
    }
    
    /**
     * otherParameters and datasheet are not taken here and stay null. add(OtherParameterList) and
     * setDatasheet must be called before toXml, or it throws NullPointerException.
     */
    public ConductorMaterial(Name identity, Manufacturer manufacturer, Resistivity resistivity, ReferenceTemperature temperatureZero, Coefficient temperatureCoefficient, ThermalConductivity thermalConductivity){
        this.identity = identity;
        this.manufacturer = manufacturer;
        this.resistivity = resistivity;
        this.temperatureZero = temperatureZero;
        this.temperatureCoefficient = temperatureCoefficient;
        this.thermalConductivity = thermalConductivity;
    }
    
    @Override
    public String openTag(){
        return "<ConductorMaterial>";
    }
    
    @Override
    public String closeTag(){
        return "</ConductorMaterial>";
    }
    
    /**
     * Builds full text blob representing this set of data in the gecko XML format.
     * @param indent number of tab stops to indent this text
     */
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        for(counter=0;counter<indent-1;counter++){
            output = output.concat("\t");
        }
        
        // All eight children are required and written at indent+1, one tab below the tag, in this
        // fixed order: identity, manufacturer, resistivity, reference temperature, temperature coefficient, thermal conductivity,
        // other parameters, datasheet. ReferenceTemperature indents by indent-1, so passing indent+1 gives it indent
        // tabs.
        return output.concat(openTag()).concat("\n").concat(getName().toXml(indent+1)).concat("\n").
                concat(getDescription().toXml(indent+1)).concat("\n").
                concat(getValueA().toXml(indent+1)).concat("\n").
                concat(getValueB().toXml(indent+1)).concat("\n").
                concat(getValueC().toXml(indent+1)).concat("\n").
                concat(getValueD().toXml(indent+1)).concat("\n").
                concat(this.otherParameters.toXml(indent+1)).concat("\n").
                concat(getDatasheet().toXml(indent+1)).concat("\n").
                concat(output.concat(closeTag()));
    }
    
    public Name getName() {
        return identity;
    }
    
    public void setName(Name identity) {
        this.identity = identity;
    }
    
    public Manufacturer getDescription() {
        return manufacturer;
    }
    
    public void add(Manufacturer manufacturer) {
        this.manufacturer = manufacturer;
    }
    
    public Resistivity getValueA() {
        return resistivity;
    }
    
    public void add(Resistivity resistivity) {
        this.resistivity = resistivity;
    }
    
    public ReferenceTemperature getValueB() {
        return temperatureZero;
    }
    
    public void add(ReferenceTemperature temperatureZero) {
        this.temperatureZero = temperatureZero;
    }
    
    public Coefficient getValueC() {
        return temperatureCoefficient;
    }
    
    public void add(Coefficient temperatureCoefficient) {
        this.temperatureCoefficient = temperatureCoefficient;
    }
    
    public ThermalConductivity getValueD() {
        return thermalConductivity;
    }
    
    public void add(ThermalConductivity thermalConductivity) {
        this.thermalConductivity = thermalConductivity;
    }
    
    public OtherParameterList getOtherParameterList() {
        return otherParameters;
    }
    
    public void add(OtherParameterList otherParameters) {
        this.otherParameters = otherParameters;
    }
    
    public Datasheet getDatasheet() {
        return datasheet;
    }
    
    public void setDatasheet(Datasheet datasheet) {
        this.datasheet = datasheet;
    }
    
}
