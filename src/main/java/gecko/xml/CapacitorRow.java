package gecko.xml;

/**
 * Dissipation factor at a given rated voltage.
 */
public class CapacitorRow extends XmlComposite {
    
    private RowKey ratedVoltage;
    private RowValue2 tanDelta;

    public CapacitorRow(RowKey ratedVoltage, RowValue2 tanDelta) {
        this.ratedVoltage = ratedVoltage;
        this.tanDelta = tanDelta;
    }

    @Override
    public String openTag(){
        return "<TanDeltaDataPoint>";
    }
    
    @Override
    public String closeTag(){
        return "</TanDeltaDataPoint>";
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
        
        // Children get indent, not indent+1, because RowKey and RowValue2 indent by a full indent tabs
        // rather than indent-1. With indent=2 this tag has one tab and its children two. Both children
        // must be non-null.
        return output.concat(openTag()).concat("\n").concat(getKey().toXml(indent)).concat("\n").concat(getRowValue().toXml(indent)).concat("\n").concat(output.concat(closeTag()));
    }
    
    public RowKey getKey() {
        return ratedVoltage;
    }
    
    public void setRatedVoltage(RowKey ratedVoltage) {
        this.ratedVoltage = ratedVoltage;
    }
    
    public RowValue2 getRowValue() {
        return tanDelta;
    }
    
    public void setTanDelta(RowValue2 tanDelta) {
        this.tanDelta = tanDelta;
    }
    
}
