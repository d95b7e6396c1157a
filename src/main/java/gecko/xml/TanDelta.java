/*
 * Holds a dissipation factor as a double and renders it as one DissipationFactor element.
 * Capacitor writes it after volume, passing its own indent plus one, so it lands one tab below the
 * Capacitor tag.
 */
package gecko.xml;

/**
 * Dissipation factor.
 */
public class TanDelta extends XmlElement{
    
    private final double value;
    
    public TanDelta(double value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        // Double.toString gives the text, e.g. 0.02 stays 0.02 while 0.0005 becomes 5.0E-4.
        return Double.toString(value);
    }
    
    @Override
    public final String openTag(){
        return "<DissipationFactor>";
    }
    
    @Override
    public final String closeTag(){
        return "</DissipationFactor>";
    }
    
    @Override
    public String toXml(int indent){
        int counter;
        String output = "";
        // Indents by indent-1 tabs: indent=3 gives two tabs, and indent of 0 or 1 gives none.
        for(counter=0;counter<indent-1;counter++){
            output = output.concat("\t");
        }
        
        return output.concat(openTag().concat(getValue()).concat(closeTag()));
    }
    
}
