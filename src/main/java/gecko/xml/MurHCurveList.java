package gecko.xml;

import java.util.LinkedList;

/**
 *  A linked list of mu_r-H curves for different temperatures 
 */
public class MurHCurveList extends XmlComposite {

    private LinkedList entries = new LinkedList();

    /**
     *  Constructor that creates the mu_r-H curve list for multiple temperatures
     */
    public MurHCurveList() {
    }

    /**
     *  Opening tag for the mu_r-H curve list which is empty
     *
     *@return    Empty string
     */
    public String openTag() {
        // With empty tags the list writes no wrapper element, and its curves sit at the caller's
        // level.
        return "";
    }

    /**
     *  Closing tag for the mu_r-H curve list which is empty
     *
     *@return    Empty string
     */
    public String closeTag() {
        return "";
    }

    /**
     *  Writes the mu_r-H curves for multiple temperatures into xml formatted 
     *  string
     *
     *@param  indent  Number of tabs to indent
     *@return         The mu_r-H curve list in xml format
     */
    public String toXml(int indent) {
        // Each curve is written at the list's own indent and followed by a newline.
        String xml = "";
        for (int i = 0; i < entries.size(); i++) {
            xml = xml.concat(((MurHCurve)entries.get(i)).toXml(indent)).concat("\n");
        }
        // closeTag is empty, so this returns the joined curves; an empty list gives "".
        return xml.concat(this.closeTag());
    }

    /**
     *  Adds a curve to the mu_r-H curve list
     *
     *@param  newCurve  A curve at a specified temperature
     */
    public void addCurve(MurHCurve newCurve) {
        entries.add(newCurve);
    }

    /**
     *  Removes the first curve with the same temperature as the given curve
     *
     *@param  oldCurve  A curve to be removed from the list.
     *@return           Boolean identifying if the operations was successful
     */
    public boolean removeCurve(MurHCurve oldCurve) {
        // Temperatures are compared with ==, so only an exact double match removes a curve, and
        // NaN never matches. Only the first match is removed.
        for (int pos = 0; pos < entries.size(); pos++) {
            if (oldCurve.getTemperature() == ((MurHCurve)entries.get(pos)).getTemperature()) {
                // A matched entry was just read without failing, so it is not null and this
                // returns true.
                return entries.remove(pos) != null;
            }
        }
        return false;
    }

    /**
     *  Gets the entire linked list of curves
     *
     *@return    The entire list of curves
     */
    public LinkedList getEntries() {
        // This is the live list, so changes made through it change what toXml writes.
        return entries;
    }
}
