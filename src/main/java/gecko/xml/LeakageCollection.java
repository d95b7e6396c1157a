/*
 * Writes a LeakageCurrentData element that holds a sequence of LeakageCurrentDataPoint entries.
 * Each entry goes on its own line at indent + 1, in list order.
 */
package gecko.xml;

import java.util.LinkedList;

public class LeakageCollection extends XmlComposite {

    /**
     * Every entry must be a LeakageEntry, or toXml fails with ClassCastException. getEntries
     * hands out this list itself.
     */
    private LinkedList dataPoints = new LinkedList();

    public LeakageCollection(){}

    public String openTag(){
        return "<LeakageCurrentData>";
    }

    public String closeTag(){
        return "</LeakageCurrentData>";
    }

    public String toXml(int indent){
        String ind = "";
        // Indent n gives n - 1 tabs before both the open and the close tag. With an empty list,
        // the two tags end up on consecutive lines.
        for(int i = 1; i < indent; i++){
        ind = ind.concat("\t");
        }
        String xml = ind.concat(this.openTag());
        for(int i = 0; i < this.dataPoints.size(); i++){
            xml = xml.concat(
                "\n").concat(
                    ((LeakageEntry)dataPoints.get(i)).toXml(indent + 1));
        }
        return xml.concat(
            "\n").concat(ind.concat(this.closeTag()));
    }

    /**
     * Goes through getEntries, so the entry lands in the list most recently installed by
     * setDataPoints.
     */
    public void addEntry(LeakageEntry dataPoint){
        this.getEntries().add(dataPoint);
    }

    public LinkedList getEntries(){
        return this.dataPoints;
    }

    /**
     * Replaces the whole list, so entries added earlier are no longer written unless they are in
     * the new list.
     */
    public void setDataPoints(LinkedList dataPoints){
        this.dataPoints = dataPoints;
    }
}
