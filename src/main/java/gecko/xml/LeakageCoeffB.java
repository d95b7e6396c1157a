/*
 * Holds the B coefficient that CapacitorLeakage writes after A, as one LeakageCoeffB element whose
 * value comes from Double.toString.
 */
package gecko.xml;

public class LeakageCoeffB extends XmlElement{

    private final double leakageCoefficientB;

    public LeakageCoeffB(double coefficientB){
        this.leakageCoefficientB = coefficientB;
    }

    public String getValue(){
        return Double.toString(this.leakageCoefficientB);
    }

    public final String openTag(){
        return "<LeakageCoeffB>";
    }

    public final String closeTag(){
        return "</LeakageCoeffB>";
    }

    public String toXml(int indent){
        String ind = "";
        // With indent 3 the loop runs twice, giving two tabs, and an indent of 1 or less gives no
        // tabs.
        for(int i = 1; i < indent; i++){
            ind = ind.concat("\t");
        }
        return ind.concat(
            openTag().concat(this.getValue()).concat(closeTag()));
    }

}
