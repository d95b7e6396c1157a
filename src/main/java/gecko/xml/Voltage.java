/*
 * Wraps one double and writes it as one line between <Voltage> tags, indented by indent-1 tabs.
 */
package gecko.xml;

/**
 * Rated voltage of a capacitor.
 */
public class Voltage extends XmlElement {
    
    private final double value;
    
    public Voltage(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<Voltage>";
    }
    
    @Override
    public final String closeTag(){
        return "</Voltage>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        // Adds tabs from 0 to indent-2, so indent 3 gives two and indent 1 gives none.
        for(counter=0;counter<indent-1;counter++){
            output = output.concat("\t");
        }
        
        // Double.toString keeps a decimal point, so a voltage of 400 is written as
        // <Voltage>400.0</Voltage>.
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
