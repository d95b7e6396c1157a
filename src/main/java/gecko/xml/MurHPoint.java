package gecko.xml;

/**
 * A single point of a mu_r-H curve.
 */
public class MurHPoint extends XmlComposite {
    
    private MurHField murHField;
    /**
     * Holds H, even though its type is BField.
     */
    private BField fieldStrength;
    
    /**
     * Both parts must be non-null, or toXml throws NullPointerException.
     */
    public MurHPoint(MurHField murHField, BField fieldStrength){
        this.murHField = murHField;
        this.fieldStrength = fieldStrength;
    }
    
    @Override
    public String openTag(){
        return "<MurHPoint>";
    }
    
    @Override
    public String closeTag(){
        return "</MurHPoint>";
    }
    
    /**
     * Builds full text blob representing this set of data in the gecko XML format.
     * @param indent number of tab stops to indent this text
     */
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        // With indent 2 the MurHPoint tags get one tab and the mu_r line gets two.
        for(counter=0;counter<indent-1;counter++){
            output = output.concat("\t");
        }
        
        // Children get indent, as in BHPoint: the mu_r line, then the H line.
        return output.concat(openTag()).concat("\n").concat(getMurHField().toXml(indent)).concat("\n").concat(getB().toXml(indent)).concat("\n").concat(output.concat(closeTag()));
    }
    
    public MurHField getMurHField() {
        return murHField;
    }
    
    /**
     * Returns the BField, which holds H.
     */
    public BField getB() {
        return fieldStrength;
    }
    
}
