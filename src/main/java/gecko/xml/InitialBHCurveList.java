package gecko.xml;

import java.util.LinkedList;

/**
 *  A linked list of initial BH curves for different temperatures 
 */
public class InitialBHCurveList extends XmlComposite {

    private LinkedList curves = new LinkedList();

    /**
     *  Constructor that creates the initial BH curve for multiple temperatures
     */
    public InitialBHCurveList() {
    }

    /**
     *  Opening tag for the initial BH curve list which is empty
     *
     *@return    Empty string
     */
    public String openTag() {
        // Both tags are empty, so the list writes only its curves with no wrapping element.
        return "";
    }

    /**
     *  Closing tag for the initial BH curve list which is empty
     *
     *@return    Empty string
     */
    public String closeTag() {
        return "";
    }

    /**
     *  Writes the initial BH curves for multiple temperatures into xml formatted 
     *  string
     *
     *@param  indent  Number of tabs to indent
     *@return         The initial BH curve list in xml format
     */
    public String toXml(int indent) {
        // Each curve is written at the list's own indent and followed by a newline. An empty list
        // yields an empty string.
        String xml = "";
        for (int i = 0; i < curves.size(); i++) {
            xml = xml.concat(((InitialBHCurve)curves.get(i)).toXml(indent)).concat("\n");
        }
        return xml.concat(this.closeTag());
    }

    /**
     *  Adds a curve entry to the initial BH curve list
     *
     *@param  newCurve  A curve at a specified temperature
     */
    public void addCurve(InitialBHCurve newCurve) {
        curves.add(newCurve);
    }

    /**
     *  Removes a specific curve from the initial BH curve list given the 
     *  parameters for the curve to be removed
     *
     *@param  OldCurve  A curve to be removed from the list.
     *@return           Boolean identifying if the operations was successful
     */
    public boolean removeEntry(InitialBHCurve OldCurve) {
        // Make sure there are curves to remove
        if (curves.size() == 0) {
            // Needed because get(0) below throws on an empty list.
            return false;
        }
        
        // Matches on temperature alone with ==. Only the first curve at that temperature is
        // removed, and NaN never matches.
        int pos = 0;
        InitialBHCurve curve = (InitialBHCurve)curves.get(pos);

        while (pos < curves.size()) {
            // if both temperatures match then remove
            if (OldCurve.getTemperature() == curve.getTemperature()) {
                if (curves.remove(pos) != null) {
                    return true;
                }
                else {
                    return false;
                }
            }
            // increment iterator
            pos++;
            // This guard keeps get from reading past the end after the last curve.
            if (pos < curves.size()) {
                curve = (InitialBHCurve)curves.get(pos);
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
        return curves;
    }

    /**
     *  Sets the linked list of curves
     *
     *@param  curves  Entire list of curves
     */
    public void setCurves(LinkedList curves) {
        this.curves = curves;
    }
}
