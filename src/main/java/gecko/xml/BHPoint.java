package gecko.xml;

/**
 * A single point of a B-H curve.
 */
public class BHPoint extends XmlComposite {
    
    private FieldStrength fluxDensity;
    private BField fieldStrength;
    
    public BHPoint(FieldStrength fluxDensity, BField fieldStrength){
        this.fluxDensity = fluxDensity;
        this.fieldStrength = fieldStrength;
    }
    
    @Override
    public String openTag(){
        return "<BHPoint>";
    }
    
    @Override
    public String closeTag(){
        return "</BHPoint>";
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
        
        // Children get indent, not indent+1, because FieldStrength indents by a full indent tabs. That puts
        // the point tag at indent-1 tabs and the <B> line one deeper. Output order is getFluxDensity
        // then getFieldStrength, and both must be non-null.
        return output.concat(openTag()).concat("\n").concat(getFluxDensity().toXml(indent)).concat("\n").concat(getFieldStrength().toXml(indent)).concat("\n").concat(output.concat(closeTag()));
    }
    
    public FieldStrength getFluxDensity() {
        return fluxDensity;
    }
    
    public void setFluxDensity(FieldStrength fluxDensity) {
        this.fluxDensity = fluxDensity;
    }
    
    public BField getFieldStrength() {
        return fieldStrength;
    }
    
    public void setFieldStrength(BField fieldStrength) {
        this.fieldStrength = fieldStrength;
    }
    
}
