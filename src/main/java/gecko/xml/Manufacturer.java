/*
 * Holds a manufacturer name and writes it unchanged inside manufacturer tags. A null name makes
 * toXml throw NullPointerException from concat.
 */
package gecko.xml;

public class Manufacturer extends XmlElement {
    private final String manufacturerName;

    public Manufacturer(String name) {
        this.manufacturerName = name;
    }

    public String getValue(){
        return this.manufacturerName;
    }

    public final String openTag(){
        return "<manufacturer>";
    }

    public final String closeTag(){
        return "</manufacturer>";
    }

    public String toXml(int indent){
        String ind = "";
        // Indent n gives n - 1 tabs; for example, header(1) passes 2, which gives one tab.
        for(int i = 1; i < indent; i++){
            ind = ind.concat("\t");
        }
        return ind.concat(
            openTag().concat(this.getValue()).concat(closeTag()));
    }
    
}
