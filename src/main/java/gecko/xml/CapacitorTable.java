package gecko.xml;

import java.util.LinkedList;

/**
 * Table of capacitor dissipation factor as function of rated voltage.
 */
public class CapacitorTable extends XmlComposite {
    
    /**
     * Raw list; every element must be a CapacitorRow or toXml throws ClassCastException.
     */
    private LinkedList points;
    
    @Override
    public String openTag(){
        return "<TanDeltaData>";
    }
    
    @Override
    public String closeTag(){
        return "</TanDeltaData>";
    }
    
    /**
     * Builds full text blob representing this set of data in the gecko XML format.
     * @param indent number of tab stops to indent this text
     */
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        for(counter=0;counter<indent-1;counter++){
            output = output.concat("\t");
        }
        
        String result = output.concat(openTag());
        // Rows get indent+1 so they sit one tab below this tag. An empty list still writes the open
        // and close tags on two lines.
        for(counter=0;counter<points.size();counter++){
            result = result.concat("\n").concat(((CapacitorRow)points.get(counter)).toXml(indent+1));
        }
        result = result.concat("\n").concat(output.concat(closeTag()));
        
        return result;
    }
    
    public CapacitorTable(){
        this.points = new LinkedList();
    }
    
    /**
     * Adds through getEntries, so a list installed with setPoints receives the row.
     */
    public void addEntry(CapacitorRow point){
        this.getEntries().add(point);
    }

    public LinkedList getEntries() {
        return points;
    }

    public void setPoints(LinkedList points) {
        this.points = points;
    }
    
}
