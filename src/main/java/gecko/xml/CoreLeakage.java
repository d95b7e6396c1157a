/*
 * Writes a CMLeakage element holding LeakagePoint entries, one per line at indent + 1, in list
 * order.
 */
package gecko.xml;

import java.util.LinkedList;

public class CoreLeakage extends XmlComposite {

    /**
     * This raw list must hold only LeakageEntry2 objects, or toXml fails with ClassCastException.
     * getEntries returns the list itself, so changes made through it appear in the output.
     */
    private LinkedList points = new LinkedList();

    public CoreLeakage(){}

    public String openTag(){
        return "<CMLeakage>";
    }
    
    public String closeTag(){
        return "</CMLeakage>";
    }
    
    public String toXml(int indent){
        String ind = "";
        for(int i = 1; i < indent ; i++){
            ind = ind.concat("\t");
        }
        String xml = ind.concat(this.openTag());
        // An empty list writes the open tag and the close tag on two consecutive lines.
        for(int i = 0; i < points.size(); i++){
            xml = xml.concat(
                "\n").concat(
                    ((LeakageEntry2)points.get(i)).toXml(indent + 1));
        }
        return xml.concat(
            "\n").concat(ind.concat(this.closeTag()));
    }

    /**
     * Goes through getEntries, so the entry lands in whatever list setPoints last installed.
     */
    public void addEntry(LeakageEntry2 point){
        this.getEntries().add(point);
    }

    public LinkedList getEntries(){
        return this.points;
    }

    public void setPoints(LinkedList points){
        this.points = points;
    }
    
}
