/*
 * Holds a thermal conductivity and writes it as one lambda element, formatted by Double.toString,
 * so 4 becomes "4.0", and indent n gives n - 1 tabs.
 */
package gecko.xml;

public class ThermalConductivity extends XmlElement {

    private final double lambda;

    public ThermalConductivity(double lambda) {
        this.lambda = lambda;
    }

    public String getValue() {
        return Double.toString(lambda);
    }

    public final String openTag() {
        return "<lambda>";
    }

    public final String closeTag() {
        return "</lambda>";
    }

    public String toXml(int indent) {
        String ind = "";
        for(int i = 1; i < indent; i++){
            ind = ind.concat("\t");
        }
        return 
            ind.concat(
                openTag().concat(this.getValue()).concat(closeTag()));
    } 
    
}
