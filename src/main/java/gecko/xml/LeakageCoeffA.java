/*
 * Holds the A coefficient that CapacitorLeakage writes, as one LeakageCoeffA element whose value
 * comes from Double.toString.
 */
package gecko.xml;

public class LeakageCoeffA extends XmlElement{
    
    private final double leakageCoefficientA;

    public LeakageCoeffA(double coefficientA){
        this.leakageCoefficientA = coefficientA;
    }

    public String getValue(){
        return Double.toString(this.leakageCoefficientA);
    }

    public final String openTag(){
        return "<LeakageCoeffA>";
    }

    public final String closeTag(){
        return "</LeakageCoeffA>";
    }

    public String toXml(int indent){
        String ind = "";
        // The loop starts at 1, so indent n gives n - 1 tabs, and an indent of 1 or less gives
        // none.
        for(int i = 1; i < indent; i++){
            ind = ind.concat("\t");
        }
        return ind.concat(
            openTag().concat(this.getValue()).concat(closeTag()));
    }

}
