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
     * ratings and datasheet are not taken here and stay null. setRatings and setDatasheet must be
     * called before toXml, or it throws NullPointerException.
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
    public String getOpenTag(){
        return "<ConductorMaterial>";
    }
    
    @Override
    public String getCloseTag(){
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
        String text = output.concat(getOpenTag()).concat("\n").concat(getIdentity().toXml(xxx+1)).concat("\n").
                concat(getSpecs().toXml(xxx+1)).concat("\n").
                concat(getComposition().toXml(xxx+1)).concat("\n").
                concat(getTemperatureZero().toXml(xxx+1)).concat("\n").
                concat(getDensity().toXml(xxx+1)).concat("\n").
                concat(getThermal().toXml(xxx+1)).concat("\n").
                concat(this.ratings.toXml(xxx+1)).concat("\n").
                concat(getDatasheet().toXml(xxx+1)).concat("\n").
                concat(output.concat(getCloseTag()));
        return text;
    }
    
    public Name getIdentity() {
        return identity;
    }
    
    public void setIdentity(Name identity) {
        this.identity = identity;
    }
    
    public Manufacturer getSpecs() {
        return specs;
    }
    
    public void setSpecs(Manufacturer specs) {
        this.specs = specs;
    }
    
    public Resistivity getComposition() {
        return composition;
    }
    
    public void setComposition(Resistivity composition) {
        this.composition = composition;
    }
    
    public ReferenceTemperature getTemperatureZero() {
        return temperatureZero;
    }
    
    public void setTemperatureZero(ReferenceTemperature temperatureZero) {
        this.temperatureZero = temperatureZero;
    }
    
    public Coefficient getDensity() {
        return density;
    }
    
    public void setDensity(Coefficient density) {
        this.density = density;
    }
    
    public ThermalConductivity getThermal() {
        return thermal;
    }
    
    public void setThermal(ThermalConductivity thermal) {
        this.thermal = thermal;
    }
    
    public OtherParameterList getRatings() {
        return ratings;
    }
    
    public void setRatings(OtherParameterList ratings) {
        this.ratings = ratings;
    }
    
    public Datasheet getDatasheet() {
        return datasheet;
    }
    
    public void setDatasheet(Datasheet datasheet) {
        this.datasheet = datasheet;
    }
    
}
