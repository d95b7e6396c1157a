package gecko.xml;

/**
 * Magnetics core shape.
 */
public class CoreShape extends XmlComposite {
    
    private Name identity;
    private Diagram diagram;
    private DiagramNoBobbinElement family;
    private Stackable shape;
    private WindingWindow material;
    private DimensionDefinitionsElement permeability;
    
    /**
     * Constructor order differs from output order: toXml writes material and permeability before
     * shape.
     */
    public CoreShape(Name identity, Diagram diagram, DiagramNoBobbinElement family, Stackable shape, WindingWindow material, DimensionDefinitionsElement permeability){
        this.identity = identity;
        this.diagram = diagram;
        this.family = family;
        this.shape = shape;
        this.material = material;
        this.permeability = permeability;
    }
    
    /**
     * Leaves all fields null. Every field must be set before toXml.
     */
    public CoreShape(){
        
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
        
        // All six children are required and written at xxx+1 in this order: identity, diagram,
        // family, material, permeability, shape. The wrapping tag is <CoreType>.
        String text = output.concat(openTag()).concat("\n").concat(getName().toXml(xxx+1)).concat("\n").
                concat(getDiagram().toXml(xxx+1)).concat("\n").
                concat(getDiagramNoBobbinPath().toXml(xxx+1)).concat("\n").
                concat(getWindWindow().toXml(xxx+1)).concat("\n").
                concat(getDimensions().toXml(xxx+1)).concat("\n").
                concat(getAxisymmetric().toXml(xxx+1)).concat("\n").
                concat(output.concat(closeTag()));
        return text;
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
        return family;
    }
    
    public void add(DiagramNoBobbinElement family) {
        this.family = family;
    }
    
    public Stackable getAxisymmetric() {
        return shape;
    }
    
    public void add(Stackable shape) {
        this.shape = shape;
    }
    
    public WindingWindow getWindWindow() {
        return material;
    }
    
    public void add(WindingWindow material) {
        this.material = material;
    }
    
    public DimensionDefinitionsElement getDimensions() {
        return permeability;
    }
    
    public void add(DimensionDefinitionsElement permeability) {
        this.permeability = permeability;
    }
    
}
