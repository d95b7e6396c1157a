package gecko.xml;

/**
 * Reference temperature temp0.
 */
public class ReferenceTemperature extends XmlElement {
    
    private final double value;
    
    public ReferenceTemperature(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<temp0>";
    }
    
    @Override
    public final String closeTag(){
        return "</temp0>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        for(counter=0;counter<indent-1;counter++){
            // Indent is indent-1 tabs. Double.toString writes 20 as 20.0 and values of ten million or
            // more in exponent form, e.g. 1.0E7.
            output = output.concat("\t");
        }
        
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
