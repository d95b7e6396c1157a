package gecko.xml;

/**
 * One other parameter of a material or capacitor. The body holds its name, symbol, unit and value
 * elements as they were read, and toXml writes it between the OtherParameter tags as is.
 */
public class OtherParameter extends XmlElement {
    private final String body;

    public OtherParameter(String body) {
        this.body = body;
    }

    public String getValue(){
        return this.body;
    }

    public final String openTag(){
        return "<OtherParameter>";
    }

    public final String closeTag(){
        return "</OtherParameter>";
    }

    /**
     * Only the first line is indented. Newlines inside the body are copied without adding tabs,
     * unlike WindingDimensions.
     */
    public String toXml(int indent){
        String ind = "";
        for(int i = 1; i < indent; i++){
            ind = ind.concat("\t");
        }
        return ind.concat(
            openTag().concat(this.getValue()).concat(closeTag()));
    }
    
}
