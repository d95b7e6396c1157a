package gecko.xml;

/**
 * Steinmetz exponent beta.
 */
public class SteinmetzBeta extends XmlElement {
    
    private final double value;
    
    public SteinmetzBeta(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<beta>";
    }
    
    @Override
    public final String closeTag(){
        return "</beta>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        for(counter=0;counter<indent-1;counter++){
            // Written on one line with no trailing newline; the parent adds the line breaks.
            // Indent is indent-1 tabs, e.g. two tabs for indent=3.
            output = output.concat("\t");
        }
        
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
