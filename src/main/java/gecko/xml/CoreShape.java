package gecko.xml;

/**
 * Magnetics core shape.
 */
public class CoreShape extends XmlComposite {
    
    private Name identity;
    private Diagram diagram;
    private DiagramNoBobbinElement diagramNoBobbin;
    private Stackable stackable;
    private WindingWindow windingWindow;
    private DimensionDefinitionsElement dimensions;
    
    /**
     * Constructor order differs from output order: toXml writes windingWindow and dimensions before
     * stackable.
     */
    public CoreShape(Name identity, Diagram diagram, DiagramNoBobbinElement diagramNoBobbin, Stackable stackable, WindingWindow windingWindow, DimensionDefinitionsElement dimensions){
        this.identity = identity;
        this.diagram = diagram;
        this.diagramNoBobbin = diagramNoBobbin;
        this.stackable = stackable;
        this.windingWindow = windingWindow;
        this.dimensions = dimensions;
    }
    
    /**
     * Leaves all fields null. Every field must be set before toXml.
     */
    public CoreShape(){
        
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
        
        // All six children are required and written at indent+1 in this order: identity, diagram,
        // diagramNoBobbin, windingWindow, dimensions, stackable. The wrapping tag is <CoreType>.
        return output.concat(openTag()).concat("\n").concat(getName().toXml(indent+1)).concat("\n").
                concat(getDiagram().toXml(indent+1)).concat("\n").
                concat(getDiagramNoBobbinPath().toXml(indent+1)).concat("\n").
                concat(getWindWindow().toXml(indent+1)).concat("\n").
                concat(getDimensions().toXml(indent+1)).concat("\n").
                concat(getAxisymmetric().toXml(indent+1)).concat("\n").
                concat(output.concat(closeTag()));
    }
    
    @Override
    public String openTag(){
        return "<CoreType>";
    }
    
    @Override
    public String closeTag(){
        return "</CoreType>";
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
    
    public DiagramNoBobbinElement getDiagramNoBobbinPath() {
        return diagramNoBobbin;
    }
    
    public void add(DiagramNoBobbinElement diagramNoBobbin) {
        this.diagramNoBobbin = diagramNoBobbin;
    }
    
    public Stackable getAxisymmetric() {
        return stackable;
    }
    
    public void add(Stackable stackable) {
        this.stackable = stackable;
    }
    
    public WindingWindow getWindWindow() {
        return windingWindow;
    }
    
    public void add(WindingWindow windingWindow) {
        this.windingWindow = windingWindow;
    }
    
    public DimensionDefinitionsElement getDimensions() {
        return dimensions;
    }
    
    public void add(DimensionDefinitionsElement dimensions) {
        this.dimensions = dimensions;
    }
    
}
