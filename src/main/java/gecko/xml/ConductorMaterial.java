package gecko.xml;

/**
 *Generic conductor description.
 */
public class ConductorMaterial extends XmlComposite {
    
    private Name identity;
    private Manufacturer specs;
    private Resistivity composition;
    private ReferenceTemperature temperatureZero;
    private Coefficient density;
    private ThermalConductivity thermal;
    private OtherParameterList ratings;
    private Datasheet datasheet;
    
    /**
     * Leaves every field null. toXml has no null checks and needs all eight fields set.
     */
    public ConductorMaterial(){
        
    }
    
    /**
     * ratings and datasheet are not taken here and stay null. add(OtherParameterList) and
     * setDatasheet must be called before toXml, or it throws NullPointerException.
     */
    public ConductorMaterial(Name identity, Manufacturer specs, Resistivity composition, ReferenceTemperature temperatureZero, Coefficient density, ThermalConductivity thermal){
        this.identity = identity;
        this.specs = specs;
        this.composition = composition;
        this.temperatureZero = temperatureZero;
        this.density = density;
        this.thermal = thermal;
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
     * @param xxx number of tab stops to indent this text
     */
    @Override
    public String toXml(int xxx){
        int counter;
        String output = "";
        for(counter=0;counter<xxx-1;counter++){
            output = output.concat("\t");
        }
        
        // All eight children are required and written at xxx+1, one tab below the tag, in this
        // fixed order: identity, specs, composition, reference temperature, density, thermal,
        // ratings, datasheet. ReferenceTemperature indents by xxx-1, so passing xxx+1 gives it xxx
        // tabs.
        String text = output.concat(openTag()).concat("\n").concat(getName().toXml(xxx+1)).concat("\n").
                concat(getDescription().toXml(xxx+1)).concat("\n").
                concat(getValueA().toXml(xxx+1)).concat("\n").
                concat(getValueB().toXml(xxx+1)).concat("\n").
                concat(getValueC().toXml(xxx+1)).concat("\n").
                concat(getValueD().toXml(xxx+1)).concat("\n").
                concat(this.ratings.toXml(xxx+1)).concat("\n").
                concat(getDatasheet().toXml(xxx+1)).concat("\n").
                concat(output.concat(closeTag()));
        return text;
    }
    
    public Name getName() {
        return identity;
    }
    
    public void setName(Name identity) {
        this.identity = identity;
    }
    
    public Manufacturer getDescription() {
        return specs;
    }
    
    public void add(Manufacturer specs) {
        this.specs = specs;
    }
    
    public Resistivity getValueA() {
        return composition;
    }
    
    public void add(Resistivity composition) {
        this.composition = composition;
    }
    
    public ReferenceTemperature getValueB() {
        return temperatureZero;
    }
    
    public void add(ReferenceTemperature temperatureZero) {
        this.temperatureZero = temperatureZero;
    }
    
    public Coefficient getValueC() {
        return density;
    }
    
    public void add(Coefficient density) {
        this.density = density;
    }
    
    public ThermalConductivity getValueD() {
        return thermal;
    }
    
    public void add(ThermalConductivity thermal) {
        this.thermal = thermal;
    }
    
    public OtherParameterList getOtherParameterList() {
        return ratings;
    }
    
    public void add(OtherParameterList ratings) {
        this.ratings = ratings;
    }
    
    public Datasheet getDatasheet() {
        return datasheet;
    }
    
    public void setDatasheet(Datasheet datasheet) {
        this.datasheet = datasheet;
    }
    
}
