package gecko.xml;

/**
 * Relative permeability mu_r of a point of a mu_r-H curve.
 */
public class MurHField extends XmlElement {
    
    private final double value;
    
    public MurHField(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        // Double.toString, e.g. 1500 gives <mu_r>1500.0</mu_r>.
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<mu_r>";
    }
    
    @Override
    public final String closeTag(){
        return "</mu_r>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        // Indents by a full indent tabs, like FieldStrength: MurHPoint passes its own indent.
        for(counter=0;counter<indent;counter++){
            output = output.concat("\t");
        }
        
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
