/*
 * Holds a rated voltage as text and writes it unchanged inside RatedVoltage tags. A null value
 * makes toXml throw NullPointerException.
 */
package gecko.xml;

public class RatedVoltage extends XmlElement {

    private final String ratedVoltage;

    public RatedVoltage(String ratedVoltage){
        this.ratedVoltage = ratedVoltage;
    }

    public String getValue(){
        return this.ratedVoltage;
    }
    
    public final String openTag(){
        return "<RatedVoltage>";
    }

    public final String closeTag(){
        return "</RatedVoltage>";
    }

    public String toXml(int indent){
        String ind = "";
        // Counts from 0, so indent n gives n tabs.
        for(int i = 0; i < indent; i++){
        ind = ind.concat("\t");
        }
        return ind.concat(
            openTag().concat(this.getValue()).concat(closeTag()));
    }

}
