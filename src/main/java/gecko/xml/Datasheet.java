/*
 * Holds a data sheet reference string and writes it as a single Datasheet element; Capacitor,
 * ConductorMaterial and Core call toXml with their own indent plus one.
 */
package gecko.xml;

/**
 * Reference to a data sheet.
 */
public class Datasheet extends XmlElement {
    
    private final String value;
    
    public Datasheet(String value){
        this.value = value;
    }
    
    public Datasheet(){
        this("");
    }
    
    @Override
    public String getValue(){
        return value;
    }
    
    @Override
    public final String openTag(){
        return "<Datasheet>";
    }
    
    @Override
    public final String closeTag(){
        return "</Datasheet>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        // Indent is indent-1 tabs, so indent=2 gives one tab. The tags and value share one line
        // with no trailing newline.
        for(counter=0;counter<indent-1;counter++){
            output = output.concat("\t");
        }
        
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
