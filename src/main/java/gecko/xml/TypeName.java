/*
 * Holds a material type string and writes it unchanged inside Type tags, with indent n giving n -
 * 1 tabs.
 */
package gecko.xml;

public class TypeName extends XmlElement {
    private final String materialType;
    
    public TypeName(String type){
        this.materialType = type;
    }

    public String getValue(){
        return this.materialType;
    }

    public final String openTag(){
        return "<Type>";
    }
    
    public final String closeTag(){
        return "</Type>";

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
