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
     * @param xxx number of tab stops to indent this text
     */
    @Override
    public String toXml(int xxx){
        int counter;
        String output = "";
        for(counter=0;counter<xxx-1;counter++){
            output = output.concat("\t");
        }
        
        // Children get xxx, not xxx+1, because RowKey and RowValue2 indent by a full xxx tabs
        // rather than xxx-1. With xxx=2 this tag has one tab and its children two. Both children
        // must be non-null.
        String text = output.concat(openTag()).concat("\n").concat(getKey().toXml(xxx)).concat("\n").concat(getRowValue().toXml(xxx)).concat("\n").concat(output.concat(closeTag()));
        return text;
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
