/*
 * Loads winding dimension definitions from text wrapped in a <WindingDimensionDefinition> block,
 * where each entry is a <Dimension> element with an optional type attribute and required <name>
 * and <symbol> children. The file constructor reads the file and cuts out the block body with
 * extractDefinitionBody. It then only checks the body with parseAll and consumeDimension, setting
 * content to null on failure. The text constructor parses the body with parseDimensionList and
 * parseDimensionEntry into CoreDimension objects. All parsing is indexOf and substring work, and
 * each step first strips leading whitespace with trimLeading. Format problems are reported through
 * a modal error dialog and passed back to the caller as null or false.
 */
package gecko.geckodb.winding;

import gecko.geckodb.GeckoDB;
import gecko.geckodb.dimension.CoreDimension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DimensionListBuilder {
    private final GeckoDB database;
    private File file;
    private String content;
    /**
     * Filled with CoreDimension objects only by the text constructor, and set to null there if any
     * entry fails; the file constructor leaves it empty.
     */
    private LinkedList dimensions = new LinkedList();



    /**
     * Both tags are found with indexOf, so only the first occurrence of each in the input counts.
     */
    private static final String dimensionDefinitionOpenTag = "<WindingDimensionDefinition>";
    private static final String dimensionDefinitionCloseTag = "</WindingDimensionDefinition>";


    /**
     * Reads the whole file and validates its definition block, keeping the raw file text in
     * content only when validation succeeds.
     */
    public DimensionListBuilder(GeckoDB database,   File file) {
        this.database = database;
        this.file = file;
        dimensions.clear();

        content = readFile(file);
        String body = extractDefinitionBody(content);

        // A missing tag makes extractDefinitionBody return an empty body, which parseAll accepts,
        // so content becomes null only when extraction throws or an entry is malformed.
        if (body == null || !parseAll(body)) content = null;

    }



    /**
     * Leaves content null and dimensions empty until the setters are used.
     */
    public DimensionListBuilder () {
        database = null;
    }



    /**
     * Parses the given text straight into CoreDimension objects without reading any file.
     */
    public DimensionListBuilder(GeckoDB database, String text) {
        this.database = database;
        content = text;
        dimensions.clear();

        // A null text makes extractDefinitionBody catch the exception and return null, and any
        // malformed entry also yields null, so dimensions can end up null here.
        dimensions = parseDimensionList(extractDefinitionBody(content));
    }


    /**
     * Validates entries one at a time: consumeDimension returns the trimmed remainder after each
     * entry, "" when nothing is left, or null on the first bad entry, which stops the loop with
     * false.
     */
    public boolean parseAll (String text){
        while (!"".equals(text)){
            text = consumeDimension(text);
            if (text == null) return false;
        }
        return true;
    }


    /**
     * Returns {block, rest}, where block keeps both tags and rest joins the text before and after
     * it; for "A<WindingDimensionDefinition>x</WindingDimensionDefinition>B" that is the full
     * tagged block and "AB".
     */
    public final String[] splitDefinition(String content){
        try{
            int firstIndx = content.indexOf(dimensionDefinitionOpenTag);
            if (firstIndx == -1){
                DimensionListBuilder.showMessage("File does not contain"
                        + " information about core shape dimension definitions!",
                        "Bad file");
                return null;
            }
            int closeIndx = content.indexOf(dimensionDefinitionCloseTag);
            if (closeIndx == -1){
                DimensionListBuilder.showMessage("File does not contain"
                        + " closing tag for core shape dimension definitions!",
                        "Bad file");
                return null;
            }
            int l = dimensionDefinitionCloseTag.length();

            String definitionBlock = trimLeading(content.substring(firstIndx, closeIndx + l));
            // The closing tag's length is added so the tag itself goes to the block and not to the
            // remainder.
            String rest = content.substring(0, firstIndx).concat(content.substring(closeIndx + l));
            String out[] = {definitionBlock, rest};
            return out;
        }
        catch(Exception ex){
            DimensionListBuilder.showMessage("Bad import file!", "bad file");
            return null;
        }
    }

    /**
     * Builds one CoreDimension per entry in order and returns null, dropping earlier entries, as
     * soon as one entry fails.
     */
    private LinkedList parseDimensionList(String text){
        LinkedList out = new LinkedList();
        if ( text == null) {
            DimensionListBuilder.showMessage("No imput text!\nDimensions can not be loaded!",
                    "Bad imput text!");
            return null;
        }
        // Each remainder comes back with leading whitespace stripped, so whitespace after the last
        // entry turns into "" and ends the loop.
        while(!text.equals("")){
            Object entry[] = parseDimensionEntry(text);
            if (entry == null) return null;
            text = (String)entry[1];
            out.add((CoreDimension) entry[0]);
            if (text == null) return null;
        }
        return out;
    }

    /**
     * Appends the platform line separator after every line, including the last, so a file with
     * lines "a" and "b" becomes "a\nb\n" on Unix whatever its own line endings were. A null file
     * gives "" with no dialog.
     */
    public final String readFile(File file){
        try {
            if (file == null) return "";

            FileReader fr= new FileReader(file);
            BufferedReader fstream = new BufferedReader(fr);

            String line;

            StringBuilder sb = new StringBuilder();
            String NL = System.getProperty("line.separator");

            while((line = fstream.readLine()) != null){
                sb.append(line).append(NL);
            }
            return sb.toString();
        }
        catch (FileNotFoundException fnfe){
            JOptionPane.showMessageDialog(new JFrame(), fnfe.toString(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            return "";
        }     catch (IOException ioe){
            JOptionPane.showMessageDialog(new JFrame(), ioe.toString(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            return "";
        }
    }

    /**
     * Unlike splitDefinition, returns only the text between the tags, with leading whitespace
     * removed. It returns "" after a dialog when a tag is missing, and null when an exception
     * occurs, such as on null input or a closing tag placed before the opening one.
     */
    public final String extractDefinitionBody(String input){
        try{
            int firstIndx = input.indexOf(dimensionDefinitionOpenTag);
            if (firstIndx == -1){
                DimensionListBuilder.showMessage("File does not contain information "
                        +"about winding dimensions!", "Bad file");
                return "";
            }
            int closeIndx = input.indexOf(dimensionDefinitionCloseTag);
            if (closeIndx == -1){
                DimensionListBuilder.showMessage("File does not contain closing tag for winding"
                        + " dimensions definition!", "Bad file");
                return "";
            }
            return trimLeading(input.substring(firstIndx + dimensionDefinitionOpenTag.length(),
                    closeIndx));
        }
        catch(Exception ex){
            DimensionListBuilder.showMessage("Bad dimension definition in core type file!", "Error");
            return null;
        }
    }

    /**
     * Each dialog gets a new JFrame as its parent.
     */
    private static void showMessage(String text, String caption){
        JOptionPane.showMessageDialog(new JFrame(), text, caption, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Reads string from begining and extracts the first dimension from it.
     * @param text String which. It can be preceded with new lines, spaces, tabs.
     * @return returns rest of the given text after successfuly readed first dimension definition.
     * If errors returns null.
     */
    public final String consumeDimension(String text){
        String dimension;
        int firstIndx, closeIndx;
        text = trimLeading(text);
        // An empty or whitespace-only text yields "", which parseAll treats as the end of input.
        if ( text.length() == 0) return "";
        // Any text before the first "<Dimension" is passed over without a message.
        firstIndx = text.indexOf("<Dimension");
        if (firstIndx == - 1){
            showMessage("Bad dimensions format, data will not be loaded!",
                    "Bad formated data in file");
            return null;
        }
        closeIndx = text.indexOf("</Dimension>");
        if (closeIndx == - 1){
            showMessage("Bad dimensions format, missing closing tag! "
                    + "\nData will not be loaded!",
                    "Bad formated data in file");
            return null;
        }
        if (closeIndx < firstIndx){
            showMessage("Bad dimensions format, opening tag must be defined before closing tag! "
                    + "\nData will not be loaded!",
                    "Bad formated data in file");
            return null;
        }
        // The offset 10 is the length of "<Dimension", leaving either ">" for an untyped entry or
        // the attribute text.
        dimension = text.substring(firstIndx + 10, closeIndx);
        dimension = trimLeading(dimension);
        if (dimension.charAt(0) == '>'){
            dimension = trimLeading(dimension.substring(1));
        }
        else{
            // splitAttribute returns the type value and the rest of the tag contents with the
            // attribute removed, so the '>' check below sees what followed the attribute.
            String buffer[] = splitAttribute(dimension, "type");
            if (buffer == null) return null;
            dimension = buffer[1];
            String type = buffer[0];
            // Only these four exact, case-sensitive values are accepted.
            if (type.equals("variable gap") || type.equals("fixed gap")
                    || type.equals("bobbin") || type.equals("extra")) {

            }
            else {
                showMessage("Wrong type defined, please check!",
                        "Bad type definition");
                return null;
            }
            dimension = trimLeading(dimension);
            if (dimension.charAt(0) == '>'){
                dimension = trimLeading(dimension.substring(1));
            }
            else {
                // A missing '>' only produces a warning; parsing continues with the text
                // unchanged.
                showMessage("Missing closing bracket in dimension definition",
                        "bad definition");
            }
            if (dimension.length() == 0){
                showMessage("Name and symbol definition missing!",
                        "Bad definition");
                return null;
            }
        }

        // there must be name
        if (!hasName(dimension)) return null;
        // Both checks only test that the tags exist and are non-empty; the values are not kept by
        // this method.
        if (!hasSymbol(dimension)) return null;

        // The offset 12 is the length of "</Dimension>"; the leading-trimmed text after it is the
        // caller's next input.
        dimension = text.substring(closeIndx + 12);
        dimension = trimLeading(dimension);
        return dimension;
    }

    /**
     * Reads string from begining and extracts the first dimension from it.
     * @param text String which. It can be preceded with new lines, spaces, tabs. it starts form tag "Dimension" and ends with </Dimension>
     * @return returns the first dimension and the rest of the given text after successfuly readed first dimension definition.
     * If errors returns null. <br/>
     * Objects array: <br/>
     * Object[0]  -- first readed dimension, in case of success it is CoreDimension.<br/>
     * Object[1]  -- rest of string after finished reading Dimension definition. String.<br/>
     */
    public final Object[] parseDimensionEntry(String text){
        Object out[] = new Object[2];
        String dimension;
        int firstIndx, closeIndx;
        text = trimLeading(text);
        // type stays "" for an entry without a type attribute and is passed as is to
        // CoreDimension.
        String name = "", type = "", symbol = "";
        // Returns null for empty input, unlike consumeDimension, which returns "";
        // parseDimensionList avoids this case by stopping when the remaining text is "".
        if ( text.length() == 0) return null;
        firstIndx = text.indexOf("<Dimension");
        if (firstIndx == - 1){
            showMessage("Bad dimensions format, data will not be loaded!",
                    "Bad formated data in file");
            return null;
        }
        closeIndx = text.indexOf("</Dimension>");
        if (closeIndx == - 1){
            showMessage("Bad dimensions format, missing closing tag! "
                    + "\nData will not be loaded!",
                    "Bad formated data in file");
            return null;
        }
        if (closeIndx < firstIndx){
            showMessage("Bad dimensions format, opening tag must be defined before closing tag! "
                    + "\nData will not be loaded!",
                    "Bad formated data in file");
            return null;
        }
        dimension = text.substring(firstIndx + 10, closeIndx);
        dimension = trimLeading(dimension);
        if (dimension.charAt(0) == '>'){
            dimension = trimLeading(dimension.substring(1));
        }
        else{
            String buffer[] = splitAttribute(dimension, "type");
            if (buffer == null) return null;
            dimension = buffer[1];
            type = buffer[0];
            if (type.equals("variable gap") || type.equals("fixed gap")
                    || type.equals("bobbin") || type.equals("extra")) {

            }
            else {
                showMessage("Wrong type defined, please check!",
                        "Bad type definition");
                return null;
            }
            dimension = trimLeading(dimension);
            if (dimension.charAt(0) == '>'){
                dimension = trimLeading(dimension.substring(1));
            }
            else {
                showMessage("Missing closing bracket in dimension definition",
                        "bad definition");
            }
            if (dimension.length() == 0){
                showMessage("Name and symbol definition missing!",
                        "Bad definition");
                return null;
            }
        }
        // there must be name
        if (!hasName(dimension)) return null;
        if (!hasSymbol(dimension)) return null;

        // These cannot fail here because hasName and hasSymbol have already checked the same tags.
        name = extractName(dimension);
        symbol = extractSymbol(dimension);

        out[0] = new CoreDimension(type, name, symbol);

        dimension = "";
        // The offset 12 skips "</Dimension>"; the trimmed remainder goes back in slot 1 for the
        // next call.
        dimension = text.substring(closeIndx + 12);
        dimension = trimLeading(dimension);
        out[1] = dimension;
        return out;
    }

    /**
     * For `type="bobbin"><name>a</name>` it finds the mask at 0 and the closing quote 6 characters
     * later, and returns {"bobbin", "><name>a</name>"}. The value has no escaping, so the first
     * quote after the mask ends it.
     */
    private static String[] splitAttribute(String text, String attributeName){
        String out[] = new String[2];
        String attrMask;
        int indx, maskLength;
        text = trimLeading(text);
        attrMask = attributeName.concat("=\"");
        maskLength = attrMask.length();
        indx = text.indexOf(attrMask);
        if (indx == -1) {
            showMessage("Attribute '" + attributeName + "' is not defined",
                    "Bad dimension definition");
            return null;
        }
        // Text before the attribute is kept and joined to the text after the closing quote, so the
        // attribute can appear anywhere in the tag.
        out[1] = text.substring(0, indx);
        text = text.substring(indx + maskLength);
        indx = text.indexOf('"');
        if (indx == -1) {
            showMessage("Value of attribute '"+attributeName+"'"
                    + " is not wrapped by quotes properly", "Bad dimension definition");
            return null;
        }
        out[1] = out[1].concat(text.substring(indx + 1));
        out[0] = text.substring(0, indx);

        return out;
    }

    /**
     * Only leading whitespace is trimmed, so "<name> x </name>" passes while "<name>  </name>"
     * fails.
     */
    private boolean hasName(String dimension){
        int firstIndx, closeIndx;
        String text = dimension;

        if ((firstIndx = text.indexOf("<name>")) == -1){
            showMessage("Bad dimensions format, no name definiiton,\n data will not be loaded!",
                    "Bad formated data in file");
            return false;
        }

        if ( (closeIndx = text.indexOf("</name>")) == -1){
            showMessage("Bad dimensions format, missing closing tag for name! "
                    + "\nData will not be loaded!",
                    "Bad formated data in file");
            return false;
        }
        // The offset 6 is the length of "<name>".
        text = text.substring(firstIndx + 6, closeIndx);
        text = trimLeading(text);
        if (text.length() > 0) return true;
        else{
            showMessage("Missing name within name tag!", "Bad name definition");
            return false;
        }

    }

    /**
     * Repeats the checks of hasName but returns the inner text. Trailing whitespace is kept, so
     * "<name> Core A </name>" yields "Core A ".
     */
    private String extractName(String dimension){
        int firstIndx, closeIndx;
        String text = dimension;

        if ((firstIndx = text.indexOf("<name>")) == -1){
            showMessage("Bad dimensions format, no name definiiton,\n data will not be loaded!",
                    "Bad formated data in file");
            return null;
        }

        if ( (closeIndx = text.indexOf("</name>")) == -1){
            showMessage("Bad dimensions format, missing closing tag for name! "
                    + "\nData will not be loaded!",
                    "Bad formated data in file");
            return null;
        }
        text = text.substring(firstIndx + 6, closeIndx);
        text = trimLeading(text);
        if (text.length() > 0) return text;
        else{
            showMessage("Missing name within name tag!", "Bad name definition");
            return null;
        }
    }

    /**
     * Same rule as hasName for the first <symbol> element; the offset 8 below is the length of
     * "<symbol>".
     */
    private boolean hasSymbol(String dimension){
        int firstIndx, closeIndx;
        String text = dimension;
        if ((firstIndx = text.indexOf("<symbol>")) == -1){
            showMessage("Bad dimensions format, no symbol definiiton,\n data will not be loaded!",
                    "Bad formated data in file");
            return false;
        }
        if ( (closeIndx = text.indexOf("</symbol>")) == -1){
            showMessage("Bad dimensions format, missing closing tag for symbol! "
                    + "\nData will not be loaded!",
                    "Bad formated data in file");
            return false;
        }
        text = text.substring(firstIndx + 8, closeIndx);
        text = trimLeading(text);
        if (text.length() > 0) return true;
        else{
            showMessage("Missing symbol within name tag!", "Bad symbol definition");
            return false;
        }

    }

    /**
     * Returns the symbol text with leading whitespace removed and trailing whitespace kept, or
     * null after a dialog.
     */
    private String extractSymbol(String dimension){
        int firstIndx, closeIndx;
        String text = dimension;
        if ((firstIndx = text.indexOf("<symbol>")) == -1){
            showMessage("Bad dimensions format, no symbol definiiton,\n data will not be loaded!",
                    "Bad formated data in file");
            return null;
        }
        if ( (closeIndx = text.indexOf("</symbol>")) == -1){
            showMessage("Bad dimensions format, missing closing tag for symbol! "
                    + "\nData will not be loaded!",
                    "Bad formated data in file");
            return null;
        }
        text = text.substring(firstIndx + 8, closeIndx);
        text = trimLeading(text);
        if (text.length() > 0) return text;
        else{
            showMessage("Missing symbol within name tag!", "Bad symbol definition");
            return null;
        }
    }

    /**
     * Strips only newline, tab, space and carriage return from the front; other whitespace stays,
     * and "" is returned unchanged.
     */
    private static String trimLeading(String text){
        String out = text;
        while(out.startsWith("\n") || out.startsWith("\t")
                || out.startsWith(" ") || out.startsWith("\r")){
            out = out.substring(1);
        }
        return out;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the internal list itself, so changes made by the caller show up in this builder.
     */
    public LinkedList getDimensions() {
        return dimensions;
    }

    public void setDimensions(LinkedList dimensions) {
        this.dimensions = dimensions;
    }





}
