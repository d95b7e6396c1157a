package gecko.xml;

/**
 * Relaxation parameter betaR.
 */
public class RelaxationBeta extends XmlElement {
    
    private final double value;
    
    public RelaxationBeta(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<betaR>";
    }
    
    @Override
    public final String closeTag(){
        return "</betaR>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        for(counter=0;counter<indent-1;counter++){
            // Indent is indent-1 tabs. Values below 0.001 come out in exponent form from
            // Double.toString, e.g. 0.0005 as 5.0E-4.
            output = output.concat("\t");
        }
        
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
