package gecko.xml;

/**
 * Capacitance value.
 */
public class Capacitance extends XmlElement {
    
    private final double value;
    
    public Capacitance(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<Capacitance>";
    }
    
    @Override
    public final String closeTag(){
        return "</Capacitance>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        for(counter=0;counter<indent-1;counter++){
            // Indent is indent-1 tabs, none for indent below 2. Double.toString writes small
            // capacitances in exponent form, e.g. 4.7e-6 as 4.7E-6.
            output = output.concat("\t");
        }
        
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
