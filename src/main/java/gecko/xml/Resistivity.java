/*
 * Holds a resistivity and writes it as one rho0 element. Double.toString formats it, so 5e-6
 * becomes "5.0E-6", and indent n gives n - 1 tabs.
 */
package gecko.xml;

public class Resistivity extends XmlElement {

    private final double resistivity;

    public Resistivity(double resistivity) {
        this.resistivity = resistivity;
    }

    public String getValue() {
        return Double.toString(this.resistivity);
    }

    public final String openTag() {
        return "<rho0>";
    }

    public final String closeTag() {
        return "</rho0>";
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
