package gecko.xml;

/**
 * Rated voltage key in a capacitor data row
 */
public class RowKey extends XmlElement {
    
    private final double value;
    
    public RowKey(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<RatedVoltage>";
    }
    
    @Override
    public final String closeTag(){
        return "</RatedVoltage>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        // Indents by a full indent tabs, not indent-1. CapacitorRow relies on this by passing its own
        // indent, which puts the key one tab below the row tag.
        for(counter=0;counter<indent;counter++){
            output = output.concat("\t");
        }
        
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
