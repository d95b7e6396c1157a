/*
 * Holds one alpha value and writes it as a single alpha element on one line. Double.toString
 * formats the value, so 0.5 appears as "0.5" and 1e-4 as "1.0E-4".
 */
package gecko.xml;

public class Coefficient extends XmlElement {
    private final double alpha;

    public Coefficient(double alpha) {
        this.alpha = alpha;
    }

    public String getValue() {
        return Double.toString(this.alpha);
    }

    public final String openTag() {
        return "<alpha>";
    }

    public final String closeTag() {
        return "</alpha>";
    }
    
    public String toXml(int indent) {
        String ind = "";
        for (int i = 1; i < indent; i++) {
            ind = ind.concat("\t");
        }
        return ind.concat(
            openTag().concat(this.getValue()).concat(closeTag()));
    }
}
