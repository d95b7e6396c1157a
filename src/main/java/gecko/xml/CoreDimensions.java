package gecko.xml;

/**
 * Dimensions of a magnetic core.
 */
public class CoreDimensions extends XmlElement {
    
    private final String value;
    
    public CoreDimensions(String value){
        this.value = value;
    }
    
    public CoreDimensions(){
        this("");
    }
    
    @Override
    public String getValue(){
        return value;
    }
    
    @Override
    public final String openTag(){
        return "<CoreDimensions>";
    }
    
    @Override
    public final String closeTag(){
        return "</CoreDimensions>";
    }
    
    /**
     * Writes the value without tags, indenting every line.
     */
    @Override
    public final String toXml(int indent){
        int counter;
        String output = "";
        for(counter=0;counter<indent-1;counter++){
            output = output.concat("\t");
        }
        
        String fmt, values = "";
        fmt = output;
        values = this.getValue();
        // Repeats the indent-1 tab indent after every newline so multi-line text stays aligned: value
        // "a\nb" at indent=2 gives "\ta\n\tb". No tags are written, and an empty value yields just
        // the indent.
        for(counter=0;counter<values.length();counter++){
            fmt = fmt.concat(values.substring(counter,counter+1));
            if(values.charAt(counter)=='\n'){
                fmt = fmt.concat(output);
            }
        }
        
        return fmt;
    }
    
}
