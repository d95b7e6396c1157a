package gecko.xml;

/**
 * Whether cores of a core type can be stacked, written as Yes or No.
 */
public class Stackable extends XmlElement {
    private final boolean stackable;
    
    public Stackable(boolean stackable){
        this.stackable = stackable;
    }

    public String getValue(){
        // Only Yes or No is written: true gives Yes and false gives No.
        return this.stackable ? "Yes" : "No";
    }

    public final String openTag(){
        return "<Stackable>";
    }
    
    public final String closeTag(){
        return "</Stackable>";
    }

    public String toXml(int indent){
        String ind = "";
        for(int i = 1; i < indent; i++){
            ind = ind.concat("\t");
        }
        return ind.concat(
            openTag().concat(this.getValue()).concat(closeTag()));
    }
    
}
