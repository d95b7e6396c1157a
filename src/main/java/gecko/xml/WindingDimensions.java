/*
 * Keeps a block of markup that already carries its own tags, and writes it without adding tags.
 * toXml puts indent-1 tabs before the first character and again after every newline, so each line
 * of the block shifts right by the same amount.
 */
package gecko.xml;

/**
 * Dimensions of a winding, kept as the tagged <WindingDimensions> block.
 */
public class WindingDimensions extends XmlElement {
    
    private final String value;
    
    public WindingDimensions(String value){
        this.value = value;
    }
    
    @Override
    public String getValue(){
        return value;
    }
    
    @Override
    public final String openTag(){
        return "<WindingDimensions>";
    }
    
    @Override
    public final String closeTag(){
        return "</WindingDimensions>";
    }
    
    /**
     * Writes the value without adding tags, indenting every line.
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
        // This copies one character at a time. For example, "<A>\n<B>" at indent 2 gives tab, <A>,
        // newline, tab, <B>. A trailing newline leaves bare tabs at the end, and an empty value
        // gives only the tabs.
        for(counter=0;counter<values.length();counter++){
            fmt = fmt.concat(values.substring(counter,counter+1));
            if(values.charAt(counter)=='\n'){
                fmt = fmt.concat(output);
            }
        }
        
        return fmt;
    }
    
}
