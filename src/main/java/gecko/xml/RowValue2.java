package gecko.xml;

/**
 * Dissipation factor value in a capacitor data row
 */
public class RowValue2 extends XmlElement {
    
    private final double value;
    
    public RowValue2(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<TanDelta>";
    }
    
    @Override
    public final String closeTag(){
        return "</TanDelta>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        // Indents by a full indent tabs, unlike most elements, to match CapacitorRow, which passes
        // its own indent rather than indent+1.
        for(counter=0;counter<indent;counter++){
            output = output.concat("\t");
        }
        
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
