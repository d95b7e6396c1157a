package gecko.xml;

public class SteinmetzParameters extends XmlComposite {
    
    private Coefficient alpha;
    private SteinmetzBeta beta;
    private SteinmetzK k;

    /**
     * A is alpha, B is beta and C is k. The getters keep that mapping and toXml writes them in
     * that order.
     */
    public SteinmetzParameters(Coefficient alpha, SteinmetzBeta beta, SteinmetzK k){
        this.alpha = alpha;
        this.beta = beta;
        this.k = k;
    }

    /**
     * Open tag, alpha, beta, k and close tag, each on its own line and each followed by a newline.
     * All three parameters must be set, or this throws NullPointerException.
     */
    public String toXml(int indent){
        String ind = "";
        for(int i = 1; i < indent; i++){
            ind = ind.concat("\t");
        }
        // The children are written through the getters at indent+1. The output ends with a
        // newline, unlike the single elements.
        return ind.concat(
            this.openTag()).concat(
                "\n").concat(
                    this.getParameterA().toXml(indent + 1)).concat(
                        "\n").concat(
                            this.getParameterB().toXml(indent + 1)).concat(
                                "\n").concat(
                                    this.getParameterC().toXml(indent + 1)).concat(
                                        "\n").concat(ind.concat(this.closeTag())).concat("\n");
    }
    
    public String openTag(){
        return "<SteinmetzParameters>";
    }

    public String closeTag(){
        return "</SteinmetzParameters>";
    }

    public Coefficient getParameterA(){
        return this.alpha;
    }

    public SteinmetzBeta getParameterB(){
        return this.beta;
    }

    public SteinmetzK getParameterC(){
        return this.k;
    }

}
