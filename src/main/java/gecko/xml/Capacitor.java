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
        * and datasheet are not set here and stay null, so add(OtherParameterList) and setDatasheet
        * must be called before toXml.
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
    public String openTag(){
        return "<Capacitor>";
    }
    
    @Override
    public String closeTag(){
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
        String text = output.concat(openTag()).concat("\n").concat(getName().toXml(xxx+1)).concat("\n").
                concat(getDescription().toXml(xxx+1)).concat("\n").
                concat(getSeriesName().toXml(xxx+1)).concat("\n").
                concat(getValueA().toXml(xxx+1)).concat("\n").
                concat(getValueB().toXml(xxx+1)).concat("\n").
                concat(getValueC().toXml(xxx+1)).concat("\n").
                concat(getValueD().toXml(xxx+1)).concat("\n");
        // tolerance is the only optional child. When it is null, both its element and its line are
        // left out.
        if(this.tolerance!=null){
            text = text.concat(getLeakage().toXml(xxx+1)).concat("\n");
        }
        
        // ratings and datasheet always come last, after the optional tolerance, and both must be
        // non-null.
        text = text
                .concat(getOtherParameterList().toXml(xxx+1)).concat("\n")
                .concat(getDatasheet().toXml(xxx+1)).concat("\n")
                .concat(output.concat(closeTag()));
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
    
    public CapacitorSeriesName getSeriesName() {
        return construction;
    }
    
    public void add(CapacitorSeriesName construction) {
        this.construction = construction;
    }
    
    public Capacitance getValueA() {
        return capacitance;
    }
    
    public void add(Capacitance capacitance) {
        this.capacitance = capacitance;
    }
    
    public Voltage getValueB() {
        return voltageRating;
    }
    
    public void add(Voltage voltageRating) {
        this.voltageRating = voltageRating;
    }
    
    public Volume getValueC() {
        return temperature;
    }
    
    public void add(Volume temperature) {
        this.temperature = temperature;
    }
    
    public TanDelta getValueD() {
        return dissipationFactor;
    }
    
    public void add(TanDelta dissipationFactor) {
        this.dissipationFactor = dissipationFactor;
    }
    
    public CapacitorLeakage getLeakage() {
        return tolerance;
    }
    
    public void add(CapacitorLeakage tolerance) {
        this.tolerance = tolerance;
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
