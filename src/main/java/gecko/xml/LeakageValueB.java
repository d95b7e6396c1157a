/*
 * Holds coefficient B of a LeakageEntry and writes it as one CoeffB element, using
 * Double.toString.
 */
package gecko.xml;

public class LeakageValueB extends XmlElement {

    private final double coefficientB;

    public LeakageValueB(double coefficientB){
        this.coefficientB = coefficientB;
    }

    public String getValue(){
        return Double.toString(this.coefficientB);
    }

    public final String openTag(){
        return "<CoeffB>";
    }

    public final String closeTag(){
        return "</CoeffB>";
    }

    public String toXml(int indent){
        String ind = "";
        // Counting from 0 gives n tabs for indent n. With indent 2, the element gets two tabs
        // while its parent's tags get one.
        for(int i = 0; i < indent; i++){
            ind = ind.concat("\t");
        }
        return ind.concat(
            openTag().concat(this.getValue()).concat(closeTag()));
    }

}
