/*
 * Holds a unit string and writes it unchanged inside unit tags. A null unit makes toXml throw
 * NullPointerException.
 */
package gecko.xml;

public class Unit extends XmlElement {

    private final String unit;

    public Unit(String unit){
        this.unit = unit;
    }

    public String getValue(){
        return this.unit;
    }

    public final String openTag(){
        return "<unit>";
    }

    public final String closeTag(){
        return "</unit>";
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
