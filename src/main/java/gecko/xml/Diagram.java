/*
 * Holds a diagram reference string and writes it as one Diagram element; Bobbin, Core, CoreShape
 * and CapacitorSeries call toXml with their own indent plus one.
 */
package gecko.xml;

/**
 * Reference to a diagram.
 */
public class Diagram extends XmlElement {
    
    private final String value;
    
    public Diagram(String value){
        this.value = value;
    }
    
    public Diagram(){
        this("");
    }
    
    @Override
    public String getValue(){
        return value;
    }
    
    @Override
    public final String openTag(){
        return "<Diagram>";
    }
    
    @Override
    public final String closeTag(){
        return "</Diagram>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        for(counter=0;counter<indent-1;counter++){
            output = output.concat("\t");
        }
        
        // There is no trailing newline, so the caller adds line breaks. A null value makes concat
        // throw NullPointerException.
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
