package gecko.xml;

/**
 *Generic capacitor description.
 */
public class Capacitor extends XmlComposite {
    
    private Name identity;
    private Manufacturer manufacturer;
    private CapacitorSeriesName seriesName;
    private Capacitance capacitance;
    private Voltage voltageRating;
    private Volume volume;
    private TanDelta dissipationFactor;
    private CapacitorLeakage leakage;
    private OtherParameterList otherParameters;
    private Datasheet datasheet;
    
    /**
     * Leaves every field null. All fields except leakage must be set before toXml, which
     * dereferences them unconditionally.
     */
    public Capacitor(){
        
    }
    
       /**
        * Parameter order puts volume before voltageRating, unlike the output order. otherParameters
        * and datasheet are not set here and stay null, so add(OtherParameterList) and setDatasheet
        * must be called before toXml.
        */
       public Capacitor(Name identity, Manufacturer manufacturer, CapacitorSeriesName seriesName, Capacitance capacitance, Volume volume, Voltage voltageRating, TanDelta dissipationFactor, CapacitorLeakage leakage){
        this.identity = identity;
        this.manufacturer = manufacturer;
        this.seriesName = seriesName;
        this.capacitance = capacitance;
        this.voltageRating = voltageRating;
        this.volume = volume;
        this.dissipationFactor = dissipationFactor;
        this.leakage = leakage;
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
     * @param indent number of tab stops to indent this text
     */
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        for(counter=0;counter<indent-1;counter++){
            output = output.concat("\t");
        }
        
        // Children get indent+1 so they sit one tab below this tag. This chain fixes the element
        // order: identity, manufacturer, seriesName, capacitance, voltage rating, volume,
        // dissipation factor.
        String text = output.concat(openTag()).concat("\n").concat(getName().toXml(indent+1)).concat("\n").
                concat(getDescription().toXml(indent+1)).concat("\n").
                concat(getSeriesName().toXml(indent+1)).concat("\n").
                concat(getValueA().toXml(indent+1)).concat("\n").
                concat(getValueB().toXml(indent+1)).concat("\n").
                concat(getValueC().toXml(indent+1)).concat("\n").
                concat(getValueD().toXml(indent+1)).concat("\n");
        // leakage is the only optional child. When it is null, both its element and its line are
        // left out.
        if(this.leakage!=null){
            text = text.concat(getLeakage().toXml(indent+1)).concat("\n");
        }
        
        // otherParameters and datasheet always come last, after the optional leakage, and both must be
        // non-null.
        text = text
                .concat(getOtherParameterList().toXml(indent+1)).concat("\n")
                .concat(getDatasheet().toXml(indent+1)).concat("\n")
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
        return manufacturer;
    }
    
    public void add(Manufacturer manufacturer) {
        this.manufacturer = manufacturer;
    }
    
    public CapacitorSeriesName getSeriesName() {
        return seriesName;
    }
    
    public void add(CapacitorSeriesName seriesName) {
        this.seriesName = seriesName;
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
        return volume;
    }
    
    public void add(Volume volume) {
        this.volume = volume;
    }
    
    public TanDelta getValueD() {
        return dissipationFactor;
    }
    
    public void add(TanDelta dissipationFactor) {
        this.dissipationFactor = dissipationFactor;
    }
    
    public CapacitorLeakage getLeakage() {
        return leakage;
    }
    
    public void add(CapacitorLeakage leakage) {
        this.leakage = leakage;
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
