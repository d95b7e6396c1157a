package gecko.xml;

public class RelaxationParameters extends XmlComposite {
    
    private RelaxationAlpha alphaR;
    private RelaxationBeta betaR;
    private RelaxationK kR;
    private RelaxationTau tau;
    private RelaxationQ qR;

    /**
     * The argument order alpha, beta, k, tau, q is neither the order of the getParameter letters
     * nor the order of the GeckoDB letters.
     */
    public RelaxationParameters(RelaxationAlpha alphaR, RelaxationBeta betaR, RelaxationK kR, RelaxationTau tau, RelaxationQ qR){
        this.alphaR = alphaR;
        this.betaR = betaR;
        this.kR = kR;
        this.tau = tau;
        this.qR = qR;
    }

    /**
     * Open tag, alphaR, betaR, kR, tau, qR and close tag, each on its own line and each followed
     * by a newline. All five parameters must be set, or this throws NullPointerException.
     */
    public String toXml(int indent){
        String ind = "";
        for(int i = 1; i < indent; i++){
            ind = ind.concat("\t");
        }
        // The written order alpha, beta, k, tau, q matches the constructor, not the A to E
        // getters. The output ends with a newline, so a caller must not add another.
        return ind.concat(
            this.openTag()).concat(
                "\n").concat(
                    this.alphaR.toXml(indent + 1)).concat(
                        "\n").concat(
                            this.betaR.toXml(indent + 1)).concat(
                                "\n").concat(
                                    this.kR.toXml(indent + 1)).concat(
                                        "\n").concat(
                                            this.tau.toXml(indent + 1)).concat(
                                                "\n").concat(
                                                    this.qR.toXml(indent + 1)).concat(
                                                        "\n").concat(ind.concat(this.closeTag())).concat("\n");
    }
    
    public String openTag(){
        return "<RelaxationParameters>";
    }

    public String closeTag(){
        return "</RelaxationParameters>";
    }

    /**
     * The letters follow the order of GeckoDB's relaxation parameters as ComponentImporter passes
     * them: A alphaR, B betaR, C qR, D tau, E kR.
     */
    public RelaxationAlpha getParameterA(){
        return this.alphaR;
    }

    public RelaxationBeta getParameterB(){
        return this.betaR;
    }

    /**
     * C is qR and E is kR, so the letters do not follow the field order.
     */
    public RelaxationQ getParameterC(){
        return this.qR;
    }

    public RelaxationTau getParameterD(){
        return this.tau;
    }

    public RelaxationK getParameterE(){
        return this.kR;
    }

}
