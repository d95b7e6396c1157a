/*
 * Wraps one double and writes it as a single line between <Volume> tags, with indent-1 leading
 * tabs.
 */
package gecko.xml;

/**
 * Volume of a capacitor.
 */
public class Volume extends XmlElement {
    
    private final double value;
    
    public Volume(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<Volume>";
    }
    
    @Override
    public final String closeTag(){
        return "</Volume>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        // Adds indent-1 tabs, so indent 2 gives one tab.
        for(counter=0;counter<indent-1;counter++){
            output = output.concat("\t");
        }
        
        // Small volumes can come out in exponent form; for example, 0.0005 is written as 5.0E-4.
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
