/*
 * Holds coefficient A of a LeakageEntry and writes it as one CoeffA element, using
 * Double.toString.
 */
package gecko.xml;

public class LeakageValueA extends XmlElement {

    private final double coefficientA;

    public LeakageValueA(double coefficientA){
        this.coefficientA = coefficientA;
    }

    public String getValue(){
        return Double.toString(this.coefficientA);
    }

    public final String openTag(){
        return "<CoeffA>";
    }
    
    public final String closeTag(){
        return "</CoeffA>";
    }

    public String toXml(int indent){
        String ind = "";
        // Counting from 0 gives n tabs for indent n, one more than the enclosing
        // LeakageCurrentDataPoint tag at the same indent.
        for(int i=0; i < indent; i++){
            ind = ind.concat("\t");
        }
        return ind.concat(
            this.openTag().concat(this.getValue()).concat(this.closeTag()));
    }

    
}
