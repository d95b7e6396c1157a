/*
 * Pairs a stack index with an AL value and writes them as a LeakagePoint element, with the index
 * first and one child per line. Both must be set before toXml, which calls toXml on each.
 */
package gecko.xml;

public class LeakageEntry2 extends XmlComposite {

    private PointIndex stack;
    private LeakageValue inductanceFactor;

    public LeakageEntry2(PointIndex stack, LeakageValue inductanceFactor){
        this.stack = stack;
        this.inductanceFactor = inductanceFactor;
    }
    
    public String openTag(){
        return "<LeakagePoint>";
    }
    
    public String closeTag(){
        return "</LeakagePoint>";
    }
    
    public String toXml(int indent){
        String ind = "";
        for(int i = 1; i < indent; i++){
            ind = ind.concat("\t");
        }
        // The children get this entry's own indent, but PointIndex and LeakageValue count tabs
        // from 0. With indent 3, the LeakagePoint tags get two tabs and the stack and AL lines get
        // three.
        return ind.concat(
            openTag()).concat(
                "\n").concat(
                    getKey().toXml(indent)).concat(
                        "\n").concat(
                            getLeakageValue().toXml(indent)).concat(
                                "\n").concat(ind.concat(closeTag()));
    }

    public PointIndex getKey(){
        return this.stack;
    }

    public void setStack(PointIndex stack){
        this.stack = stack;
    }

    public LeakageValue getLeakageValue(){
        return this.inductanceFactor;
    }

    public void setInductanceFactor(LeakageValue inductanceFactor){
        this.inductanceFactor = inductanceFactor;
    }

}
