package gecko.xml;

/**
 * A single point of a mu_r-H curve.
 */
public class MurHPoint extends XmlComposite {
    
    private MurHField murHField;
    private BField fieldStrength;
    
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
     * @param xxx number of tab stops to indent this text
     */
    @Override
    public String toXml(int xxx){
        int counter;
        String output = "";
        for(counter=0;counter<xxx-1;counter++){
            output = output.concat("\t");
        }
        
        // Children get xxx, as in BHPoint: the mu_r line, then the H line.
        String text =  output.concat(openTag()).concat("\n").concat(getMurHField().toXml(xxx)).concat("\n").concat(getB().toXml(xxx)).concat("\n").concat(output.concat(closeTag()));
        return text;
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
