package gecko.xml;

/**
 * Relaxation parameter alphaR.
 */
public class RelaxationAlpha extends XmlElement {
    
    private final double value;
    
    public RelaxationAlpha(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<alphaR>";
    }
    
    @Override
    public final String closeTag(){
        return "</alphaR>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        for(counter=0;counter<indent-1;counter++){
            // Indent is indent-1 tabs, so at indent=1 the tag starts at column zero. NaN and infinities
            // come out as NaN and Infinity.
            output = output.concat("\t");
        }
        
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
