/*
 * Wraps one double and writes it as a single <qR> line; RelaxationParameters passes its own indent
 * plus one, so that a block at indent 1 puts this line one tab in.
 */
package gecko.xml;

/**
 * Relaxation parameter qR.
 */
public class RelaxationQ extends XmlElement {
    
    private final double value;
    
    public RelaxationQ(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<qR>";
    }
    
    @Override
    public final String closeTag(){
        return "</qR>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        // Adds indent-1 tabs: indent 2 gives one tab and indent 0 gives none, because the loop
        // does not run when indent-1 is zero or less.
        for(counter=0;counter<indent-1;counter++){
            output = output.concat("\t");
        }
        
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
