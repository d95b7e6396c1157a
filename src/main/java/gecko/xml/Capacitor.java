package gecko.xml;

/**
 *Generic capacitor description.
 */
public class Capacitor extends XmlComposite {
    
    private Name identity;
    private Manufacturer specs;
    private CapacitorSeriesName construction;
    private Capacitance capacitance;
    private Voltage voltageRating;
    private Volume temperature;
    private TanDelta dissipationFactor;
    private CapacitorLeakage tolerance;
    private OtherParameterList ratings;
    private Datasheet datasheet;
    
    /**
     * Leaves every field null. All fields except tolerance must be set before toXml, which
     * dereferences them unconditionally.
     */
    public Capacitor(){
        
    }
    
       /**
        * Parameter order puts temperature before voltageRating, unlike the output order. ratings
        * and datasheet are not set here and stay null, so setRatings and setDatasheet must be
        * called before toXml.
        */
       public Capacitor(Name identity, Manufacturer specs, CapacitorSeriesName construction, Capacitance capacitance, Volume temperature, Voltage voltageRating, TanDelta dissipationFactor, CapacitorLeakage tolerance){
        this.identity = identity;
        this.specs = specs;
        this.construction = construction;
        this.capacitance = capacitance;
        this.voltageRating = voltageRating;
        this.temperature = temperature;
        this.dissipationFactor = dissipationFactor;
        this.tolerance = tolerance;
    }
    
    @Override
    public String getOpenTag(){
        return "<Capacitor>";
    }
    
    @Override
    public String getCloseTag(){
        return "</Capacitor>";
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
        
        // Children get xxx+1 so they sit one tab below this tag. This chain fixes the element
        // order: identity, specs, construction, capacitance, voltage rating, temperature,
        // dissipation factor.
        String text = output.concat(getOpenTag()).concat("\n").concat(getIdentity().toXml(xxx+1)).concat("\n").
                concat(getSpecs().toXml(xxx+1)).concat("\n").
                concat(getConstruction().toXml(xxx+1)).concat("\n").
                concat(getCapacitance().toXml(xxx+1)).concat("\n").
                concat(getVoltageRating().toXml(xxx+1)).concat("\n").
                concat(getTemperature().toXml(xxx+1)).concat("\n").
                concat(getDissipationFactor().toXml(xxx+1)).concat("\n");
        // tolerance is the only optional child. When it is null, both its element and its line are
        // left out.
        if(this.tolerance!=null){
            text = text.concat(getTolerance().toXml(xxx+1)).concat("\n");
        }
        
        // ratings and datasheet always come last, after the optional tolerance, and both must be
        // non-null.
        text = text
                .concat(getRatings().toXml(xxx+1)).concat("\n")
                .concat(getDatasheet().toXml(xxx+1)).concat("\n")
                .concat(output.concat(getCloseTag()));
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
    
    public CapacitorSeriesName getConstruction() {
        return construction;
    }
    
    public void setConstruction(CapacitorSeriesName construction) {
        this.construction = construction;
    }
    
    public Capacitance getCapacitance() {
        return capacitance;
    }
    
    public void setCapacitance(Capacitance capacitance) {
        this.capacitance = capacitance;
    }
    
    public Voltage getVoltageRating() {
        return voltageRating;
    }
    
    public void setVoltageRating(Voltage voltageRating) {
        this.voltageRating = voltageRating;
    }
    
    public Volume getTemperature() {
        return temperature;
    }
    
    public void setTemperature(Volume temperature) {
        this.temperature = temperature;
    }
    
    public TanDelta getDissipationFactor() {
        return dissipationFactor;
    }
    
    public void setDissipationFactor(TanDelta dissipationFactor) {
        this.dissipationFactor = dissipationFactor;
    }
    
    public CapacitorLeakage getTolerance() {
        return tolerance;
    }
    
    public void setTolerance(CapacitorLeakage tolerance) {
        this.tolerance = tolerance;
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
