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
    public String toXml(int xxx){
        int counter;
        String output = "";
        // Indents by a full xxx tabs, not xxx-1. CapacitorRow relies on this by passing its own
        // xxx, which puts the key one tab below the row tag.
        for(counter=0;counter<xxx;counter++){
            output = output.concat("\t");
        }
        
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
