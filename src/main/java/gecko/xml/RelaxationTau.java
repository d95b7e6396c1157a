package gecko.xml;

/**
 * Relaxation parameter tau.
 */
public class RelaxationTau extends XmlElement {
    
    private final double value;
    
    public RelaxationTau(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<tau>";
    }
    
    @Override
    public final String closeTag(){
        return "</tau>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        // Indents by indent-1 tabs, so the parent passes its own indent+1. For example, indent=2 writes one
        // tab before the tag.
        for(counter=0;counter<indent-1;counter++){
            output = output.concat("\t");
        }
        
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
