/*
 * Holds one parsed dimension as a name and a numeric value, the entry type that DimensionParser
 * stores and searches by name.
 */
package gecko.geckodb.dimension;

public class DimensionValue{
    private String name;
    private double value;
    
    public DimensionValue(String dName, double dValue){
        this.name = dName;
        this.value = dValue;
    }
    
    public String getName(){
        return name;
    }

    
    public void setName(String dName){
        this.name = dName;
    }
    
    public double getValue(){
        return value;
    }
    
    public void setValue(double dValue){
        this.value = dValue;
    }
}
