package gecko.xml;

/**
 *Magnetics core.
 */
public class Core extends XmlComposite {
    
    private Name identity;
    private Manufacturer manufacturer;
    private TypeName coreTypeName;
    private Diagram diagram;
    private Datasheet datasheet;
    private CoreDimensions dimensions;
    private BobbinList bobbins;
    private CoreLeakage leakage;
    
    public Core(Name identity, Manufacturer manufacturer, TypeName coreTypeName, Diagram diagram, Datasheet datasheet, CoreDimensions dimensions, BobbinList bobbins, CoreLeakage leakage){
        this.identity = identity;
        this.manufacturer = manufacturer;
        this.coreTypeName = coreTypeName;
        this.diagram = diagram;
        this.datasheet = datasheet;
        this.dimensions = dimensions;
        this.bobbins = bobbins;
        this.leakage = leakage;
    }
    
    /**
     * Leaves every field null. toXml needs every field except leakage to be set.
     */
    public Core(){
        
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
        
        // Children are written at indent+1 in this fixed order, and all must be non-null. The
        // dimensions come out as indented text without tags, because CoreDimensions.toXml omits
        // them. An empty BobbinList returns an empty string, but the newline after it is still
        // appended, which leaves a blank line.
        String text = output.concat(openTag()).concat("\n").concat(getName().toXml(indent+1)).concat("\n").
                concat(getMaterial().toXml(indent+1)).concat("\n").
                concat(getCoreTypeName().toXml(indent+1)).concat("\n").
                concat(getDiagram().toXml(indent+1)).concat("\n").
                concat(getDatasheet().toXml(indent+1)).concat("\n").
                concat(getDimensions().toXml(indent+1)).concat("\n").
                concat(getBobbins().toXml(indent+1)).concat("\n");
        
        // leakage is the only optional child. When it is null, both it and its newline are
        // skipped.
        if(leakage!=null) text = text.concat(this.getLeakage().toXml(indent+1)).concat("\n");
        
        text =  text.concat(output.concat(closeTag()));
        
        return text;
    }
    
    @Override
    public String openTag(){
        return "<Core>";
    }
    
    @Override
    public String closeTag(){
        return "</Core>";
    }
    
    public Name getName() {
        return identity;
    }
    
    public void setName(Name identity) {
        this.identity = identity;
    }
    
    public Manufacturer getMaterial() {
        return manufacturer;
    }
    
    public void add(Manufacturer manufacturer) {
        this.manufacturer = manufacturer;
    }
    
    public TypeName getCoreTypeName() {
        return coreTypeName;
    }
    
    public void add(TypeName coreTypeName) {
        this.coreTypeName = coreTypeName;
    }
    
    public Diagram getDiagram() {
        return diagram;
    }
    
    public void add(Diagram diagram) {
        this.diagram = diagram;
    }
    
    public Datasheet getDatasheet() {
        return datasheet;
    }
    
    public void add(Datasheet datasheet) {
        this.datasheet = datasheet;
    }
    
    public CoreDimensions getDimensions() {
        return dimensions;
    }
    
    public void add(CoreDimensions dimensions) {
        this.dimensions = dimensions;
    }
    
    public BobbinList getBobbins() {
        return bobbins;
    }
    
    public void add(BobbinList bobbins) {
        this.bobbins = bobbins;
    }
    
    public CoreLeakage getLeakage() {
        return leakage;
    }
    
    public void add(CoreLeakage leakage) {
        this.leakage = leakage;
    }
    
}
