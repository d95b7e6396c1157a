/*
 * Holds an integer stack count and writes it as one stack element via Integer.toString, so 3
 * becomes "3".
 */
package gecko.xml;

public class PointIndex extends XmlElement {

    private final int stackCount;

    public PointIndex(int stackCount){
        this.stackCount = stackCount;
    }

    public String getValue(){
        return Integer.toString(this.stackCount);
    }

    public final String openTag(){
        return "<stack>";
    }
    
    public final String closeTag(){
        return "</stack>";
    }

    public String toXml(int indent){
        String ind = "";
        // Counting from 0 gives indent n exactly n tabs, one more than LeakagePoint's tag at the
        // same indent.
        for (int i = 0; i < indent; i++){
            ind = ind.concat("\t");
        }
        return ind.concat(
            openTag().concat(this.getValue()).concat(closeTag()));
    }
    
}
