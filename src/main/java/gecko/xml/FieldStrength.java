package gecko.xml;

/**
 * Magnetic flux density B.
 */
public class FieldStrength extends XmlElement {
    
    private final double value;
    
    public FieldStrength(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<B>";
    }
    
    @Override
    public final String closeTag(){
        return "</B>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        // Indents by a full indent tabs, not indent-1. BHPoint passes its own indent, so the <B> element
        // lands one tab below the point tag.
        for(counter=0;counter<indent;counter++){
            output = output.concat("\t");
        }
        
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
