/*
 * Holds one string given at construction and writes it on one line between <Series> tags, with no
 * escaping of <, > or &.
 */
package gecko.xml;

public class CapacitorSeriesName extends XmlElement {
    private final String seriesName;
    
    public CapacitorSeriesName(String series){
        this.seriesName = series;
    }

    public String getValue(){
        return this.seriesName;
    }

    public final String openTag(){
        return "<Series>";
    }
    
    public final String closeTag(){
        return "</Series>";

    }

    public String toXml(int indent){
        String ind = "";
        // Adds indent-1 tabs, so indent 2 gives one tab; a null series makes the concat below
        // throw NullPointerException.
        for(int i = 1; i < indent; i++){
            ind = ind.concat("\t");
        }
        return ind.concat(
            openTag().concat(this.getValue()).concat(closeTag()));
    }
    
}
