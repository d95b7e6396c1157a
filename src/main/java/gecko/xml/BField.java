package gecko.xml;

/**
 *  Class to represent the H field in the initial BH curve
 */
public class BField extends XmlElement {

    /**
     * Immutable; getValue formats it with Double.toString, so 1e-5 becomes 1.0E-5 and 400 becomes
     * 400.0.
     */
    private final double magneticField;

    /**
     *  Constructor that makes an immutable H field (magnetic field) for the 
     *  initial BH curve
     *
     *@param  magneticField  A value for the magnetic field
     */
    public BField(double magneticField) {
        this.magneticField = magneticField;
    }

    /**
     *  Gets the value of the field
     *
     *@return    The value of the field as a string
     */
    public String getValue() {
        return Double.toString(magneticField);
    }

    /**
     *  Tag that opens an element
     *
     *@return    Opening tag
     */
    public final String openTag() {
        return "<H>";
    }

    /**
     *  Tag that closes an element
     *
     *@return    Closing tag
     */
    public final String closeTag() {
        return "</H>";
    }

    /**
     *  Creates a correctly formatted portion of a BH curve as a String
     *
     *@param  indent  Number of tabs to indent
     *@return         The field in XML format
     */
    public String toXml(int indent) {
        // This loop starts at 0, so indent 2 writes two tabs. Elements whose loop starts at 1
        // write one tab for the same indent.
        String ind = "";
        for (int i = 0; i < indent; i++) {
            ind = ind.concat("\t");
        }
        return ind.concat(openTag().concat(getValue()).concat(closeTag()));
    }
}
