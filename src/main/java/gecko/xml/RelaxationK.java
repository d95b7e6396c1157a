/*
 * Holds a kR scaling value and writes it as one kR element, formatted by Double.toString, with
 * indent n giving n - 1 tabs.
 */
package gecko.xml;

public class RelaxationK extends XmlElement {

    private final double scalingKR;

    public RelaxationK(double value) {
        this.scalingKR = value;
    }

    public String getValue() {
        return Double.toString(scalingKR);
    }

    public final String openTag() {
        return "<kR>";
    }

    public final String closeTag() {
       return "</kR>";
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
