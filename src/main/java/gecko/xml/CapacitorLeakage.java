/*
 * Writes a LeakageCurrent element that wraps two leakage coefficients, A and then B, each on its
 * own line between the open and close tags. toXml reads both coefficients through getValueA and
 * getValueB and calls toXml on each. Both must therefore be set, by the constructor or the
 * setters, before it runs.
 */
package gecko.xml;

public class CapacitorLeakage extends XmlComposite {
    
    private LeakageCoeffA coeffA;
    private LeakageCoeffB coeffB;

    public CapacitorLeakage(LeakageCoeffA coeffA, LeakageCoeffB coeffB){
        this.coeffA = coeffA;
        this.coeffB = coeffB;
    }

    public String toXml(int indent){
        String ind = "";
        // With indent 3 this loop runs for i = 1 and 2, giving two tabs. The coefficients are
        // written at indent + 1, and their own loops also start at 1, so they get three tabs.
        for(int i = 1; i < indent; i++){
            ind = ind.concat("\t");
        }
        return ind.concat(
            this.openTag()).concat(
                "\n").concat(
                    this.getValueA().toXml(indent + 1)).concat(
                        "\n").concat(
                            this.getValueB().toXml(indent + 1)).concat(
                                "\n").concat(ind.concat(this.closeTag()));
    }
    
    public String openTag(){
        return "<LeakageCurrent>";
    }

    public String closeTag(){
        return "</LeakageCurrent>";
    }

    public void setCoeffA(LeakageCoeffA coeffA){
        this.coeffA = coeffA;
    }

    public void setCoeffB(LeakageCoeffB coeffB){
        this.coeffB = coeffB;
    }

    public LeakageCoeffA getValueA(){
        return this.coeffA;
    }

    public LeakageCoeffB getValueB(){
        return this.coeffB;
    }

}
