/*
 * Holds one double and writes it as a single line between <Bmax> tags; for example, 0.39 at indent
 * 2 becomes a tab followed by <Bmax>0.39</Bmax>.
 */
package gecko.xml;

public class Bmax extends XmlElement {
    private final double saturationFluxDensity;

    public Bmax(double bmax) {
        this.saturationFluxDensity = bmax;
    }

    public String getValue() {
        return Double.toString(this.saturationFluxDensity);
    }

    public final String openTag() {
        return "<Bmax>";
    }

    public final String closeTag() {
        return "</Bmax>";
    }

    public String toXml(int indent) {
    	String ind="";
    	// Adds indent-1 tabs, so indent 3 gives two tabs, and indent 0 or 1 gives none.
    	for(int i=1;i<indent;i++){
    		ind=ind.concat("\t");
    	}
        return ind.concat(
            openTag().concat(this.getValue()).concat(closeTag()));
    }   
}
