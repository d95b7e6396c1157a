/*
 * Holds a volumetric power loss and writes it as one Pv element, formatted by Double.toString, for
 * example 350.0. LossMeasurement prefixes it with one extra tab.
 */
package gecko.xml;

public class PVolumetricLoss extends XmlElement {

    private final double volumetricPowerLoss;

    public PVolumetricLoss(double volumetricPowerLoss){
        this.volumetricPowerLoss = volumetricPowerLoss;
    }

    public String getValue(){
        return Double.toString(this.volumetricPowerLoss);
    }

    public final String openTag(){
        return "<Pv>";
    }

    public final String closeTag(){
        return "</Pv>";
    }

    public String toXml(int indent){
        String ind = "";
        for(int i = 1; i < indent; i++){
            ind = ind.concat("\t");
        }
        return ind.concat(
            openTag().concat(this.getValue()).concat(closeTag()));
    }
    
}
