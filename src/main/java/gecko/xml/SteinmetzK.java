/*
 * Holds a k scaling value and writes it as one k element via Double.toString, with indent n giving
 * n - 1 tabs.
 */
package gecko.xml;

public class SteinmetzK extends XmlElement {

    private final double scalingK;

    public SteinmetzK(double k) {
        this.scalingK = k;
    }

    public String getValue() {
        return Double.toString(scalingK);
    }

    public final String openTag() {
        return "<k>";
    }

    public final String closeTag() {
        return "</k>";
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
