package gecko.xml;

/**
 * Capacitor series data.
 */
public class CapacitorSeries extends XmlComposite {
    
    private Name identity;
    private Diagram diagram;
    private CapacitorTable tanDeltaData;
    private LeakageCollection leakageData;
    
    public CapacitorSeries(Name identity, Diagram diagram, CapacitorTable tanDeltaData, LeakageCollection leakageData){
        this.identity = identity;
        this.diagram = diagram;
        this.tanDeltaData = tanDeltaData;
        this.leakageData = leakageData;
    }
    
    /**
     * Leaves all fields null. identity and diagram must be set before toXml; the other two may
     * stay null.
     */
    public CapacitorSeries(){
        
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
        
        // identity and diagram are required and always come first, one tab below this tag via
        // indent+1.
        String text = output.concat(openTag()).concat("\n").concat(getName().toXml(indent+1)).concat("\n").
                concat(getDiagram().toXml(indent+1)).concat("\n");
        
        // tanDeltaData and leakageData are optional. A null one is skipped together with its
        // newline, so the close tag directly follows the last child that was written.
        if(tanDeltaData!=null) text = text.concat(this.getTable().toXml(indent+1)).concat("\n");
        if(this.leakageData!=null) text = text.concat(this.getLeakage().toXml(indent+1)).concat("\n");
        text =  text.concat(output.concat(closeTag()));
        return text;
    }
    
    @Override
    public String openTag(){
        return "<CapacitorSeries>";
    }
    
    @Override
    public String closeTag(){
        return "</CapacitorSeries>";
    }
    
    public Name getName() {
        return identity;
    }
    
    public void setName(Name identity) {
        this.identity = identity;
    }
    
    public Diagram getDiagram() {
        return diagram;
    }
    
    public void add(Diagram diagram) {
        this.diagram = diagram;
    }
    
    public CapacitorTable getTable() {
        return tanDeltaData;
    }
    
    public void add(CapacitorTable tanDeltaData) {
        this.tanDeltaData = tanDeltaData;
    }
    
    public LeakageCollection getLeakage() {
        return leakageData;
    }
    
    public void add(LeakageCollection leakageData) {
        this.leakageData = leakageData;
    }
        
}
