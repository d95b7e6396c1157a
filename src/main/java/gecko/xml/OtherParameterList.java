package gecko.xml;

import java.util.LinkedList;

public class OtherParameterList extends XmlComposite {

    /**
     * Every entry must be an OtherParameter, or toXml fails with ClassCastException.
     */
    private LinkedList entries = new LinkedList();

    public OtherParameterList(){}

    public String openTag(){
        return "<OtherParameters>";
    }
    
    public String closeTag(){
        return "</OtherParameters>";
    }
    
    public String toXml(int indent){
        String ind = "";
        for(int i = 1; i < indent ; i++){
            ind = ind.concat("\t");
        }
        String xml = ind.concat(this.openTag());
        // One parameter per line at indent + 1, and no newline after the close tag.
        for(int i = 0; i < entries.size(); i++){
            xml = xml.concat(
                "\n").concat(
                    ((OtherParameter)entries.get(i)).toXml(indent + 1));
        }
        // An empty list still writes the open tag, a newline and the close tag.
        return xml.concat(
            "\n").concat(ind.concat(this.closeTag()));
    }

    public void addParameter(OtherParameter parameter){
        // Goes through the live list from getEntries. Anything added there must be an
        // OtherParameter.
        this.getEntries().add(parameter);
    }

    public LinkedList getEntries(){
        return this.entries;
    }
    
}
