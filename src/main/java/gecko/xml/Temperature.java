package gecko.xml;

/**
 * Temperature Tc.
 */
public class Temperature extends XmlElement {
    
    private final double value;
    
    public Temperature(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<Tc>";
    }
    
    @Override
    public final String closeTag(){
        return "</Tc>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        for(counter=0;counter<indent-1;counter++){
            // Indents by indent-1 tabs. Double.toString writes a value of 25 as 25.0 and keeps the
            // sign, e.g. -40.0.
            output = output.concat("\t");
        }
        
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
