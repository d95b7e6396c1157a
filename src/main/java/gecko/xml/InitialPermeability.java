/*
 * Holds the initial relative permeability and writes it as one mu_r_initial element.
 * Double.toString formats the value, so 2000 becomes "2000.0".
 */
package gecko.xml;

public class InitialPermeability extends XmlElement {
    private final double initialRelativePermeability;

    public InitialPermeability(double permValue) {
        this.initialRelativePermeability = permValue;
    }

    public String getValue() {
        return Double.toString(this.initialRelativePermeability);
    }

    public final String openTag() {
        return "<mu_r_initial>";
    }

    public final String closeTag() {
        return "</mu_r_initial>";
    }

    public String toXml(int indent) {
    	String ind="";
    	// Indent n gives n - 1 tabs. MagneticMaterial.header passes indent + 1, so this element
    	// sits one tab deeper than the CoreMaterial tag.
    	for(int i=1;i<indent;i++){
    		ind=ind.concat("\t");
    	}
        return ind.concat(
            openTag().concat(this.getValue()).concat(closeTag()));
    }   
}
