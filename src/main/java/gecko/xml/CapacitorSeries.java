package gecko.xml;

/**
 * Capacitor series data.
 */
public class CapacitorSeries extends XmlComposite {
    
    private Name identity;
    private Diagram diagram;
    private CapacitorTable tanDeltaData;
    private LeakageCollection seriesPart;
    
    public CapacitorSeries(Name identity, Diagram diagram, CapacitorTable tanDeltaData, LeakageCollection seriesPart){
        this.identity = identity;
        this.diagram = diagram;
        this.tanDeltaData = tanDeltaData;
        this.seriesPart = seriesPart;
    }
    
    /**
     * Leaves all fields null. identity and diagram must be set before toXml; the other two may
     * stay null.
     */
    public CapacitorSeries(){
        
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
        
        // identity and diagram are required and always come first, one tab below this tag via
        // xxx+1.
        String text = output.concat(getOpenTag()).concat("\n").concat(getIdentity().toXml(xxx+1)).concat("\n").
                concat(getDiagram().toXml(xxx+1)).concat("\n");
        
        // tanDeltaData and seriesPart are optional. A null one is skipped together with its
        // newline, so the close tag directly follows the last child that was written.
        if(tanDeltaData!=null) text = text.concat(this.getTanDeltaData().toXml(xxx+1)).concat("\n");
        if(this.seriesPart!=null) text = text.concat(this.getSeriesPart().toXml(xxx+1)).concat("\n");
        text =  text.concat(output.concat(getCloseTag()));
        return text;
    }
    
    @Override
    public String getOpenTag(){
        return "<CapacitorSeries>";
    }
    
    @Override
    public String getCloseTag(){
        return "</CapacitorSeries>";
    }
    
    public Name getIdentity() {
        return identity;
    }
    
    public void setIdentity(Name identity) {
        this.identity = identity;
    }
    
    public Diagram getDiagram() {
        return diagram;
    }
    
    public void setDiagram(Diagram diagram) {
        this.diagram = diagram;
    }
    
    public CapacitorTable getTanDeltaData() {
        return tanDeltaData;
    }
    
    public void setTanDeltaData(CapacitorTable tanDeltaData) {
        this.tanDeltaData = tanDeltaData;
    }
    
    public LeakageCollection getSeriesPart() {
        return seriesPart;
    }
    
    public void setSeriesPart(LeakageCollection seriesPart) {
        this.seriesPart = seriesPart;
    }
        
}
