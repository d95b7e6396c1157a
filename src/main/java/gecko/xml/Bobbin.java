package gecko.xml;

/**
 * Magnetics core bobbin.
 */
public class Bobbin extends XmlComposite {
    
    private Name identity;
    private Diagram diagram;
    private BobbinDimensions dimensions;
    
    /**
     * Fields are written in constructor order: identity, diagram, dimensions.
     */
    public Bobbin(Name identity, Diagram diagram, BobbinDimensions dimensions){
        this.identity = identity;
        this.diagram = diagram;
        this.dimensions = dimensions;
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
        
        // Each child gets indent+1, one tab below this tag. The dimensions child writes its text
        // untagged, because BobbinDimensions.toXml omits the BobbinDimensions tags. All three
        // fields must be non-null.
        return output.concat(openTag()).concat("\n").concat(getName().toXml(indent+1)).concat("\n").concat(getDiagram().toXml(indent+1)).concat("\n").concat(getDimensions().toXml(indent+1)).concat("\n").concat(output.concat(closeTag()));
    }
    
    @Override
    public String openTag(){
        return "<Bobbin>";
    }
    
    @Override
    public String closeTag(){
        return "</Bobbin>";
    }
    
    public Name getName() {
        return identity;
    }
    
    public void setIdentity(Name identity) {
        this.identity = identity;
    }
    
    public Diagram getDiagram() {
        return diagram;
    }
    
    public void add(Diagram diagram) {
        this.diagram = diagram;
    }
    
    public BobbinDimensions getDimensions() {
        return dimensions;
    }
    
    public void setDimensions(BobbinDimensions dimensions) {
        this.dimensions = dimensions;
    }
    
}
