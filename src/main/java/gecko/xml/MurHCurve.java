package gecko.xml;

import java.util.LinkedList;

/**
 *  A mu_r-H curve is the mu_r and H field values for a single temperature
 *  captured as a Linked List 
 */
public class MurHCurve extends XmlComposite {

    private double temp;
    /**
     * Every entry must be a MurHPoint, or toXml fails with ClassCastException.
     */
    private LinkedList entries = new LinkedList();

    /**
     *  Constructor that constructs a mu_r-H curve at a single temperature
     *
     *@param  temp  Temperature of the curve
     */
    public MurHCurve(double temp) {
        this.temp = temp;
    }

    /**
     *  Open tag for a single temperature curve
     *
     *@return    The open tag for a curve
     */
    public String openTag() {
        // The attribute uses Double.toString, e.g. temp 25 gives <Mur-H temp="25.0">.
        return "<Mur-H " + temperatureAttribute() + ">";
    }

    /**
     *  close tag for a single temperature curve
     *
     *@return    The close tag for a curve
     */
    public String closeTag() {
        return "</Mur-H>";
    }

    /**
     *  Puts the temperature attribute for the curve into xml format
     *
     *@return    Temperature portion of the curve
     */
    private String temperatureAttribute() {
        return "temp=\"" + Double.toString(temp) + "\"";
    }

    /**
     *  Writes the mu_r-H curve into an xml format
     *
     *@param  indent  Number of tabs to indent
     *@return         The mu_r-H curve in an xml format
     */
    public String toXml(int indent) {

        String ind = "";
        for (int i = 1; i < indent; i++) {
            ind = ind.concat("\t");
        }

        // The open tag and the close tag both get indent-1 tabs.
        String xml = ind.concat(this.openTag());
        // Each point goes on its own line at indent+1, so its tags land one tab deeper than the
        // curve's tags.
        for (int i = 0; i < entries.size(); i++)
            xml = xml.concat("\n" + ((MurHPoint)entries.get(i)).toXml(indent + 1));

        // A curve with no points still writes the open tag, a newline and the close tag. There is
        // no newline at the end; MurHCurveList adds one.
        return xml.concat("\n" + ind.concat(this.closeTag()));
    }

    /**
     *  Adds a mu_r/H pair to the curve
     *
     *@param  point  A mu_r/H pair for a temperature
     */
    public void addPoint(MurHPoint point) {
        // Goes through getEntries, so this and the list returned there are the same list.
        this.getEntries().add(point);
    }

    /**
     *  Get a single temperature from the curve
     *
     *@return    A single temperature
     */
    public double getTemperature() {
        return temp;
    }

    /**
     *  Returns a linked list of the mu_r/H pairs of the curve
     *
     *@return    Linked list of points
     */
    public LinkedList getEntries() {
        return entries;
    }
}
