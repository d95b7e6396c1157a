/*
 * Holds one AL value and writes it as a single AL element, with the number formatted by
 * Double.toString.
 */
package gecko.xml;

public class LeakageValue extends XmlElement {

    private final double inductanceFactorAL;

    public LeakageValue(double inductanceFactorAL) {
        this.inductanceFactorAL = inductanceFactorAL;
    }

    public String getValue(){
        return Double.toString(this.inductanceFactorAL);
    }

    public final String openTag(){
        return "<AL>";
    }
    
    public final String closeTag(){
        return "</AL>";
    }

    public String toXml(int indent){
        String ind = "";
        // This loop starts at 0, so indent n gives n tabs. Since LeakageEntry2 passes its own
        // indent, this line lands one tab deeper than the LeakagePoint tag.
        for (int i = 0; i < indent; i++){
            ind = ind.concat("\t");
        }
        return ind.concat(
            openTag().concat(this.getValue()).concat(closeTag()));
    }
    
}
