package gecko.xml;

/**
 * Winding wire.
 */
public class Winding extends XmlComposite {
    
    private Name name;
    /**
     * Despite the field name, this Manufacturer is written as the second child, right after the
     * name.
     */
    private Manufacturer description;
    private TypeName windingTypeName;
    private Diagram diagramPath;
    private Datasheet datasheetPath;
    private WindingDimensions dimensions;
    
    /**
     * The parameters come in the same order as the children that toXml writes.
     */
    public Winding(Name name, Manufacturer description, TypeName windingTypeName, Diagram diagramPath, Datasheet datasheetPath, WindingDimensions dimensions){
        this.name = name;
        this.description = description;
        this.windingTypeName = windingTypeName;
        this.diagramPath = diagramPath;
        this.datasheetPath = datasheetPath;
        this.dimensions = dimensions;
    }
    
    /**
     * Leaves every field null. toXml needs every field to be set.
     */
    public Winding(){
        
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
            // The Winding tags get indent-1 tabs and the children get indent+1, so the children
            // sit two tabs deeper.
            output = output.concat("\t");
        }
        
        // Children are written at indent+1 in this fixed order. The dimensions are the tagged
        // <WindingDimensions> block, written as is.
        return output.concat(openTag()).concat("\n").concat(getName().toXml(indent+1)).concat("\n").
                concat(getDescription().toXml(indent+1)).concat("\n").
                concat(getWindingTypeName().toXml(indent+1)).concat("\n").
                concat(getDiagramPath().toXml(indent+1)).concat("\n").
                concat(getDatasheetPath().toXml(indent+1)).concat("\n").
                concat(getDimensions().toXml(indent+1)).concat("\n").
                concat(output.concat(closeTag()));
    }
    
    @Override
    public String openTag(){
        return "<Winding>";
    }
    
    @Override
    public String closeTag(){
        return "</Winding>";
    }
    
    public Name getName() {
        return name;
    }
    
    public void setName(Name name) {
        this.name = name;
    }
    
    public Manufacturer getDescription() {
        return description;
    }
    
    /**
     * Each add overload picks its field by the argument's static type. Passing a plain null does
     * not compile without a cast, because all of the overloads would match.
     */
    public void add(Manufacturer description) {
        this.description = description;
    }
    
    public TypeName getWindingTypeName() {
        return windingTypeName;
    }
    
    public void add(TypeName windingTypeName) {
        this.windingTypeName = windingTypeName;
    }
    
    public Diagram getDiagramPath() {
        return diagramPath;
    }
    
    public void add(Diagram diagramPath) {
        this.diagramPath = diagramPath;
    }
    
    public Datasheet getDatasheetPath() {
        return datasheetPath;
    }
    
    public void add(Datasheet datasheetPath) {
        this.datasheetPath = datasheetPath;
    }
    
    public WindingDimensions getDimensions() {
        return dimensions;
    }
    
    public void add(WindingDimensions dimensions) {
        this.dimensions = dimensions;
    }
    
}
