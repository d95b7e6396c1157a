/*
 * Holds a string and writes it unescaped as one line between <name> tags, after indent-1 tabs.
 */
package gecko.xml;

public class Name extends XmlElement {
    private final String name;

    public Name(String name) {
        this.name = name;
    }

    /**
     * With no argument the name is empty, so toXml gives <name></name>.
     */
    public Name() {
        this("");
    }

    public String getValue(){
        return this.name;
    }

    public final String openTag(){
        return "<name>";
    }

    public final String closeTag(){
        return "</name>";
    }

    public String toXml(int indent){
        String ind = "";
        // Indent 1 gives no tab and indent 3 gives two.
        for(int i = 1; i < indent; i++){
            ind = ind.concat("\t");
        }
        return ind.concat(
            openTag().concat(this.getValue()).concat(closeTag()));
    }
    
}
