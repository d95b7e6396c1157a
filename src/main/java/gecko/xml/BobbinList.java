package gecko.xml;

import java.util.LinkedList;

/**
 * List of bobbin objects.
 */
public class BobbinList extends XmlComposite {
    
    /**
     * Raw list; elements must be Bobbin or toXml throws ClassCastException. A null list set
     * through setBobbins makes toXml throw.
     */
    private LinkedList bobbins;
    
    @Override
    public String openTag(){
        return "<Bobbins>";
    }
    
    @Override
    public String closeTag(){
        return "</Bobbins>";
    }
    
    /**
     * Builds full text blob representing this set of data in the gecko XML format.
     * An empty list yields an empty string.
     * @param indent number of tab stops to indent this text
     */
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        for(counter=0;counter<indent-1;counter++){
            output = output.concat("\t");
        }
        
        // An empty list returns no text at all, not even indentation. Parents such as Core still
        // append a newline after it, which leaves a blank line.
        if(bobbins.size()==0){
            return "";
        }
        
        String result = output.concat(openTag());
        for(counter=0;counter<this.getEntries().size();counter++){
            result = result.concat("\n").concat(((Bobbin)this.getEntries().get(counter)).toXml(indent+1));
        }
        result = result.concat("\n").concat(output.concat(closeTag()));
        return result;
    }
    
    public BobbinList(){
        bobbins = new LinkedList();
    }
    
    public void addBobbin(Bobbin bobbin){
        this.bobbins.add(bobbin);
    }
    
    public LinkedList getEntries() {
        return bobbins;
    }
    
    public void setBobbins(LinkedList bobbins) {
        this.bobbins = bobbins;
    }
    
}
