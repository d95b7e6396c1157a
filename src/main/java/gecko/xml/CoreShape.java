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
        String text = output.concat(getOpenTag()).concat("\n").concat(getIdentity().toXml(xxx+1)).concat("\n").
                concat(getDiagram().toXml(xxx+1)).concat("\n").
                concat(getFamily().toXml(xxx+1)).concat("\n").
                concat(getMaterial().toXml(xxx+1)).concat("\n").
                concat(getPermeability().toXml(xxx+1)).concat("\n").
                concat(getShape().toXml(xxx+1)).concat("\n").
                concat(output.concat(getCloseTag()));
        return text;
    }
    
    @Override
    public String getOpenTag(){
        return "<CoreType>";
    }
    
    @Override
    public String getCloseTag(){
        return "</CoreType>";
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
    
    public DiagramNoBobbinElement getFamily() {
        return family;
    }
    
    public void setFamily(DiagramNoBobbinElement family) {
        this.family = family;
    }
    
    public Stackable getShape() {
        return shape;
    }
    
    public void setShape(Stackable shape) {
        this.shape = shape;
    }
    
    public WindingWindow getMaterial() {
        return material;
    }
    
    public void setMaterial(WindingWindow material) {
        this.material = material;
    }
    
    public DimensionDefinitionsElement getPermeability() {
        return permeability;
    }
    
    public void setPermeability(DimensionDefinitionsElement permeability) {
        this.permeability = permeability;
    }
    
}
