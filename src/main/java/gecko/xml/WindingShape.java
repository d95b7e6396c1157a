package gecko.xml;

/**
 * Winding shape (winding type).
 */
public class WindingShape extends XmlComposite {
    
    private Name name;
    private Diagram diagramPath;
    private DiagramExtraDimensionsElement extraDimensionsPath;
    private DimensionDefinitionsElement dimensions;
    
    /**
     * The parameters come in the same order as the children that toXml writes.
     */
    public WindingShape(Name name, Diagram diagramPath, DiagramExtraDimensionsElement extraDimensionsPath, DimensionDefinitionsElement dimensions){
        this.name = name;
        this.diagramPath = diagramPath;
        this.extraDimensionsPath = extraDimensionsPath;
        this.dimensions = dimensions;
    }
    
    /**
     * Leaves all fields null. Every field must be set before toXml.
     */
    public WindingShape(){
        
    }
    
    /**
     * Builds full text blob representing this set of data in the gecko XML format.
     * @param indent number of tab stops to indent this text
     */
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        // The WindingShape tags get indent-1 tabs and the children get indent+1.
        for(counter=0;counter<indent-1;counter++){
            output = output.concat("\t");
        }
        
        // All four children are required and written at indent+1. The dimensions are the tagged
        // <WindingDimensionDefinition> block, written as is.
        return output.concat(openTag()).concat("\n").concat(getName().toXml(indent+1)).concat("\n").
                concat(getDiagramPath().toXml(indent+1)).concat("\n").
                concat(getExtraDimensionsPath().toXml(indent+1)).concat("\n").
                concat(getDimensions().toXml(indent+1)).concat("\n").
                concat(output.concat(closeTag()));
    }
    
    @Override
    public String openTag(){
        return "<WindingShape>";
    }
    
    @Override
    public String closeTag(){
        return "</WindingShape>";
    }
    
    public Name getName() {
        return name;
    }
    
    public void setName(Name name) {
        this.name = name;
    }
    
    public Diagram getDiagramPath() {
        return diagramPath;
    }
    
    public void add(Diagram diagramPath) {
        this.diagramPath = diagramPath;
    }
    
    public DiagramExtraDimensionsElement getExtraDimensionsPath() {
        return extraDimensionsPath;
    }
    
    /**
     * Each add overload picks its field by the argument's static type. A plain null needs a cast
     * to say which field it is for.
     */
    public void add(DiagramExtraDimensionsElement extraDimensionsPath) {
        this.extraDimensionsPath = extraDimensionsPath;
    }
    
    public DimensionDefinitionsElement getDimensions() {
        return dimensions;
    }
    
    public void add(DimensionDefinitionsElement dimensions) {
        this.dimensions = dimensions;
    }
    
}
