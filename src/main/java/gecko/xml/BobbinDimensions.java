package gecko.xml;

/**
 * Dimensions of a magnetic core bobbin.
 */
public class BobbinDimensions extends XmlElement {
    
    private final String value;
    
    public BobbinDimensions(String value){
        this.value = value;
    }
    
    public BobbinDimensions(){
        this("");
    }
    
    @Override
    public String getValue(){
        return value;
    }
    
    @Override
    public final String openTag(){
        return "<BobbinDimensions>";
    }
    
    @Override
    public final String closeTag(){
        return "</BobbinDimensions>";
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
        // Copies the value one character at a time and repeats the indent after every newline, so
        // multi-line text stays aligned: value "a\nb" at indent=2 gives "\ta\n\tb". An empty value
        // yields just the indent, and a null value throws here.
        for(counter=0;counter<values.length();counter++){
            fmt = fmt.concat(values.substring(counter,counter+1));
            if(values.charAt(counter)=='\n'){
                fmt = fmt.concat(output);
            }
        }
        
        return fmt;
    }
    
    public final String toTaggedXml(int indent){
        int counter;
        String output = "";
        for(counter=0;counter<indent-1;counter++){
            output = output.concat("\t");
        }
        
        String fmt, values = "";
        fmt = output;
        fmt = fmt.concat(openTag());
        values = this.getValue();
        for(counter=0;counter<values.length();counter++){
            fmt = fmt.concat(values.substring(counter,counter+1));
            if(values.charAt(counter)=='\n'){
                fmt = fmt.concat(output);
            }
        }
        
        // The open tag shares a line with the first character of the value. The close tag follows
        // the last character after one more indent run: value "a" at indent=2 gives
        // "\t<BobbinDimensions>a\t</BobbinDimensions>".
        return fmt.concat(output.concat(closeTag()));
    }
    
}
