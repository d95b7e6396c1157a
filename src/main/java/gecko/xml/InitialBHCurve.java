package gecko.xml;

import java.util.LinkedList;

/**
 *  An initial BH curve is the Bfield and Hfield values for a single temperature
 *  captured as a Linked List 
 */
public class InitialBHCurve extends XmlComposite {

    private double temp;
    /**
     * Every entry must be a BHPoint, or toXml fails with ClassCastException. getEntries hands out
     * this list itself.
     */
    private LinkedList points = new LinkedList();

    /**
     *  Constructor that constructs a BH curve at a single temperature made up 
     *  of Bfield and HField data
     *
     *@param  temp  Temperature of the curve
     */
    public InitialBHCurve(double temp) {
        this.temp = temp;
    }

    /**
     *  Open tag for a single temperature curve
     *
     *@return    The open tag for a curve
     */
    public String openTag() {
        return "<InitialBH " + temperatureAttribute() + ">";
    }

    /**
     *  close tag for a single temperature curve
     *
     *@return    The close tag for a curve
     */
    public String closeTag() {
        return "</InitialBH>";
    }

    /**
     *  Puts the temperature attribute for the BH curve into xml format
     *
     *@return    Temperature portion of the an initial BH curve
     */
    private String temperatureAttribute() {
        // Double.toString formats the attribute, so a temperature of 25 is written temp="25.0".
        return "temp=\"" + Double.toString(temp) + "\"";
    }

    /**
     *  Writes the initial BH curve into an xml format
     *
     *@param  indent  Number of tabs to indent
     *@return         The initial BH curve in an xml format
     */
    public String toXml(int indent) {

        // Writes indent - 1 tabs for the curve's own tags. Points get indent + 1, so they sit
        // deeper.
        String ind = "";
        for (int i = 1; i < indent; i++) {
            ind = ind.concat("\t");
        }

        String xml = ind.concat(this.openTag());
        // An empty curve still yields the open tag, a newline and the close tag.
        for (int i = 0; i < points.size(); i++)
            xml = xml.concat("\n" + ((BHPoint)points.get(i)).toXml(indent + 1));

        return xml.concat("\n" + ind.concat(this.closeTag()));
    }

    /**
     *  Adds a H field/B field pair to the curveEntry
     *
     *@param  point  A h field/ b field pair for a temperature
     */
    public void addPoint(BHPoint point) {
        // Goes through getEntries, so it adds to whatever list setPoints last installed.
        this.getEntries().add(point);
    }

    /**
     *  Get a single temperature from the curveEntry
     *
     *@return    A single temperature
     */
    public double getTemperature() {
        return temp;
    }

    /**
     *  Sets a single temperature for the curveEntry
     *
     *@param  temp  A single temperature
     */
    public void setTemperature(double temp) {
        this.temp = temp;
    }

    /**
     *  Returns a linked list of the hField/ Bfield pairs for the curve entry
     *
     *@return    Linked list of points
     */
    public LinkedList getEntries() {
        return points;
    }

    /**
     *  Sets a linked list of hField/ bField pairs for the initialBHCurve
     *
     *@param  points  A linked list of h,b field pairs
     */
    public void setPoints(LinkedList points) {
        // Stores the caller's list by reference; null makes toXml and addPoint throw
        // NullPointerException.
        this.points = points;
    }
}
