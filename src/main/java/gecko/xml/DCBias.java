package gecko.xml;

/**
 * DC bias Hdc.
 */
public class DCBias extends XmlElement {
    
    private final double value;
    
    public DCBias(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<Hdc>";
    }
    
    @Override
    public final String closeTag(){
        return "</Hdc>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        for(counter=0;counter<indent-1;counter++){
            // Indent is indent-1 tabs. The number is written as Double.toString renders it, e.g. 100
            // as 100.0.
            output = output.concat("\t");
        }
        
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
