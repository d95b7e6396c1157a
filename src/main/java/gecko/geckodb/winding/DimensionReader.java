/*
 * Parses a <WindingDimensions> block of named numbers, each written as <Dimension
 * name="…">number</Dimension>, into DimensionValue objects as soon as the reader is built. The
 * constructor calls parseWinding. parseWinding cuts out the block body with extractWindingBody and
 * hands it to parseDimensions. parseDimensions appends each parsed value to the shared dimensions
 * list, which getDimensions returns and valueOf searches by name. A format error is shown in a
 * modal dialog and stops parsing, and entries added before it remain in the list.
 */
package gecko.geckodb.winding;

import gecko.geckodb.dimension.DimensionValue;

import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DimensionReader {
    private static final String windingOpenTag = "<WindingDimensions>";
    private static final String windingCloseTag = "</WindingDimensions>";
    private static final String dimensionTag = "Dimension";
    private final  String text;
    /**
     * Holds the DimensionValue objects in document order; it is filled directly during parsing, so
     * it may hold a partial result after an error.
     */
    private LinkedList dimensions;


    public DimensionReader(String xmlText) {
        this.text = xmlText;
        dimensions = new LinkedList();
        parseWinding(xmlText);
    }

    /**
     * Returns the text between the first opening and first closing WindingDimensions tags with
     * leading whitespace removed, or null after a dialog.
     */
    private String extractWindingBody(String xmlText){
        try {
            int firstIndx = xmlText.indexOf(windingOpenTag);
            if (firstIndx == -1){
                showError("Bad data!\nWinding definitions of dimensions from database are corrupted!\nMission opening tag!");
                return null;
            }
            int closeIndx = xmlText.indexOf(windingCloseTag);
            if (closeIndx == -1){
                showError("Bad data!\nWinding definitions of dimensions from database are corrupted!\nMissing closing tag!");
                return null;
            }
            String out = xmlText.substring(firstIndx + windingOpenTag.length(),
                    closeIndx);
            return skipWhitespace(out);
        }
        catch (Exception ex){
            showError("Bad data!\nWinding definitions of dimensions from database are corrupted!");
            return null;
        }
    }

    public final LinkedList getDimensions(){
        return dimensions;
    }

    private void parseWinding(String xmlText){
        xmlText = extractWindingBody(xmlText);
        if (xmlText == null) return;
        parseDimensions(xmlText);

    }

    private LinkedList parseDimensions(String text){
        if (text == null) return null;
        // The body runs before the length test, so an empty block reports an error and leaves the
        // list empty.
        do {
            text = skipWhitespace(text);

            String temp = text;
            String startTag = "<" + dimensionTag;
            // Requiring the tag at the very start means firstIndx below is always 0, and stray
            // text between entries is rejected.
            if (!temp.startsWith(startTag)){
                showError("Bad data!\nWinding definitions of dimensions from database are corrupted!"
                        + "\nCheck line: ... "  + text + " ...");
                return null;
            }
            int firstIndx = text.indexOf(startTag);
            String endTag = "</" + dimensionTag + ">";
            int closeIndx = text.indexOf(endTag);
            if (closeIndx == -1) {
                showError("Bad data!\nWinding definitions from database are corrupted!" +
                        "\nMissing closing tag for definition!");
                return null;
            }
            // The outer text moves past this entry before the entry is checked, while temp keeps
            // the entry for parsing.
            text = text.substring(closeIndx + endTag.length());
            if (text.length() > 0){
                text = skipWhitespace(text);
            }
            //read name =" in temp
            temp = temp.substring(firstIndx + startTag.length(), closeIndx);
            temp = skipWhitespace(temp);
            // The name attribute must come first, written exactly as name=" with no spaces around
            // the equals sign.
            if (!temp.startsWith("name=\"")){
                showError("Bad data!\nWinding definitions of dimensions from database are corrupted!"
                        + "\nCheck line: ... "  + temp + " ...");
                return null;
            }
            // The offset 6 is the length of `name="`; for `name="h">12.5` this leaves `h">12.5`,
            // the quote is found at 1, and the name is "h".
            temp = temp.substring(6);
            int quoteIndex = temp.indexOf("\"");
            if (quoteIndex == -1) {
                showError("Bad data!\nMissing closing qoutes!\nCheck line: ... " + temp);
                return null;
            }
            String name = temp.substring(0, quoteIndex);
            temp = skipWhitespace(temp.substring(quoteIndex + 1));

            if (temp.charAt(0) != '>'){
                showError("Bad data!\nMissing closing bracket!\nCheck line: ... " + temp);
                return null;
            }

            // Everything after '>' up to the closing tag is the value. Double.parseDouble ignores
            // surrounding whitespace, so ">12.5" and "> 12.5 " both give 12.5.
            String value = temp.substring(1);
            double dValue;
            try {
                dValue = Double.parseDouble(value);
            }
            catch (NumberFormatException ex){
                showError("Value of dimension must be in numerical format!\nCheck value: " + value);
                return null;
            }
            DimensionValue ddd = new DimensionValue(name, dValue);
            dimensions.add(ddd);



        } while (!(text.length() == 0));
        return dimensions;
    }

    /**
     * Returns {block, rest}. block runs from the opening tag through the closing tag, and rest is
     * the text before and after it joined together. Neither part is trimmed.
     */
    public final String[] splitWinding(String text){
        String textRest, windingSubtext;
        try{
            int firstIndx = text.indexOf(windingOpenTag);
            if (firstIndx == -1){
                showError("Bad data!\nWinding definitions of dimensions from database are corrupted!\nMission opening tag!");
                return null;
            }
            int closeIndx = text.indexOf(windingCloseTag);
            if (closeIndx == -1){
                showError("Bad data!\nWinding definitions of dimensions from database are corrupted!\nMissing closing tag!");
                return null;
            }
            int l = windingCloseTag.length();
            windingSubtext = text.substring(firstIndx, closeIndx + l);
            textRest = text.substring(0, firstIndx).concat(text.substring(closeIndx + l));
        }
        catch(Exception ex){
            showError("Bad data!\nWinding definitions of dimensions from database are corrupted!");
            return null;
        }
        return new String[]{windingSubtext, textRest};
    }

    private static String skipWhitespace(String text){
        return stripLeadingWhitespace(text);
    }

    private static String stripLeadingWhitespace(String text){
        String out = text;
        while(out.length() > 0 && (out.charAt(0) == '\n' || out.charAt(0) == '\t'
                || out.charAt(0) == ' ' || out.charAt(0) == '\r')){
            out = out.substring(1);
        }
        return out;
    }

    /**
     * Returns the value of the first entry whose name matches exactly, so later duplicates are
     * never seen. A missing name gives -1, which looks the same as a stored -1.
     */
    public final double valueOf(String key){
        double result = -1;
        DimensionValue dd;
        for (int i = 0; i < dimensions.size(); i++){
            dd = (DimensionValue)dimensions.get(i);
            if (dd.getName().equals(key)) return dd.getValue();
        }
        return result;
    }

    /**
     * Shows a modal error dialog with a new JFrame as its parent and "Error" as the caption.
     */
    private static void showError(String text){
        JOptionPane.showMessageDialog(new JFrame(), text, "Error", JOptionPane.ERROR_MESSAGE);
    }
}
