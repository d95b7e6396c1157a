/*
 * Wraps one double and writes it on a single line between <DeltaB> tags, after indent-1 tabs.
 */
package gecko.xml;

/**
 * Peak-to-peak flux density swing of a loss measurement.
 */
public class DeltaB extends XmlElement {
    
    private final double value;
    
    public DeltaB(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<DeltaB>";
    }
    
    @Override
    public final String closeTag(){
        return "</DeltaB>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        // Counter runs from 0 to indent-2, so this adds indent-1 tabs, the same count as the i=1
        // loops of sibling elements; for example, indent 4 gives three tabs.
        for(counter=0;counter<indent-1;counter++){
            output = output.concat("\t");
        }
        
        // Double.toString can give exponent form, for example 1.0E-4 for 0.0001, and that text is
        // written as is.
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
