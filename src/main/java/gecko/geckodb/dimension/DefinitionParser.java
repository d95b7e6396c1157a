package gecko.geckodb.dimension;

import gecko.geckodb.GeckoDB;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Class is used to extract dimensions and/or winding windows.
 */
public class DefinitionParser {

    private final GeckoDB database;
    private File file;
    private String text;
    /**
     * Holds CoreDimension entries. Only the constructor taking a String fills it, in dimensions
     * mode.
     */
    private LinkedList dimensions = new LinkedList();
    private static final String coreDimensionOpenTag = "<CoreDimensionDefinition>";
    private static final String coreDimensionCloseTag = "</CoreDimensionDefinition>";
    // winding windows definitions
    private static final String windingWindowOpenTag = "<WindingWindowDefinition>";
    private static final String windingWindowCloseTag = "</WindingWindowDefinition>";
    private static final String numberOfWindowsOpenTag = "<NumberOfWindows>";
    private static final String numberOfWindowsCloseTag = "</NumberOfWindows>";
    private static final String windowOpenTag = "<Window>";
    private static final String windowCloseTag = "</Window>";
    // symmetries
    private static final String symmetryYTag = "SymmetryY";
    // number of winding window
    private static final String numberTag = "Number";

    public DefinitionParser(GeckoDB db, File file, String mode) {

        database = db;
        this.file = file;
        // Any other mode string leaves text null. In dimensions mode the file is only validated:
        // dimensions is cleared but not filled here, and text becomes null when validation fails.
        if (mode.equals("dimensions")) {
            // then open the file and find core dimensions definition
            dimensions.clear();
            String tmp = readFile(file);
            this.text = tmp;
            // When the tags are missing, extractCoreDimensions shows a dialog and returns an empty
            // string. parseDimensions accepts that, so text stays set.
            if (!parseDimensions(extractCoreDimensions(tmp))) {
                text = null;
            }
        } else if (mode.equals("windwindows")) {
            // load the file content in 
            text = readFile(file);
        }
    }

    /**
     * database stays null, and file and text stay unset. Only the helper methods are usable from
     * this form.
     */
    public DefinitionParser() {
        database = null;
    }

    // <editor-fold defaultstate="collapsed" desc="Winding windows extraction section">
    /**
     * find winding windows definition within the text and
     * return it if found or null if not found
     * @param text
     */
    private String extractWindingWindows(String text) {
        // Uses the first opening and the first closing tag. It returns the text between them
        // without the tags, with leading whitespace removed. A closing tag before the opening one
        // makes substring throw, giving the generic dialog and null.
        try {
            // finf window definition if it exists

            int wwopenIndex = text.indexOf(windingWindowOpenTag);
            if (wwopenIndex == -1) {
                // if no winding window definition found, return
                showError("File does not contain information about core winding windows!",
                        "Bad file");
                return null;
            }
            int wwCloseIndex = text.indexOf(windingWindowCloseTag);
            if (wwCloseIndex == -1) {
                showError("File does not contain closing tag for core winding windows!",
                        "Bad file");
                return null;
            }
            // extrached windind window only
            return trimLeadingWhitespace(
                    text.substring(
                    wwopenIndex + windingWindowOpenTag.length(),
                    wwCloseIndex));


        } catch (Exception ex) {
            showError("Bad import file!", "bad file");
            return null;
        }
    }

    /**
     * Method reads how many windind windows is defined and returns
     * it in int and the rest of the text after the closing tag
     * @param wwd
     */
    private Object[] readWindowCount(String wwd) {
        // first read the number of winding windows
        int openIndex = wwd.indexOf(numberOfWindowsOpenTag);
        // On success the result is {Integer count, String rest}. For example,
        // "<NumberOfWindows>2</NumberOfWindows>\n<Window>..." gives {2, "<Window>..."}.
        if (openIndex == -1) {
            showError("File does not contain information about number of core winding windows!",
                    "Bad file");
            return null;
        }
        int closeIndex = wwd.indexOf(numberOfWindowsCloseTag);
        if (closeIndex == -1) {
            showError("File does not contain closing tag for number of core winding windows!",
                    "Bad file");
            return null;
        }
        // number is what is inside th etags
        String qty = wwd.substring(openIndex + numberOfWindowsOpenTag.length(),
                closeIndex);
        // check and measure the validity of the read data
        // must be a positive integer
        try {
            // parseInt allows no surrounding whitespace, so the number must sit directly between
            // the tags. Zero and negative values are rejected.
            int qtyValue = Integer.parseInt(qty);
            if (qtyValue > 0) {
                // if qty is valid - prepare output
                Object[] out = new Object[2];
                out[0] = qtyValue;
                // One character past the closing tag is skipped, normally the line break. A
                // closing tag at the very end of the text makes this substring throw out of the
                // method, and checkWindingWindows catches it.
                out[1] = wwd.substring(
                        closeIndex + numberOfWindowsCloseTag.length() + 1);
                return out;
            } else {
                showError(
                        "Number of winding windows must be greater that zero!",
                        "Bad format");
                return null;
            }
        } catch (NumberFormatException numberFormatException) {
            showError(
                    "Number of winding windows must be in numerical format!",
                    "Bad format");
            return null;
        }
    }

    /**
     * method walks through the file and checks if the
     * windings winidws definitions are ok.
     * @param fileContent
     */
    public boolean checkWindingWindows(String fileContent) {
        // on error false is returned
        try {
            // Validation only; nothing is stored. Helpers show their own dialogs. Exceptions
            // reaching the catch below return false without a further dialog.
            String wwd = extractWindingWindows(fileContent);
            if (wwd == null) {
                return false;
            }
            // now know how many windin windows is expected
            Object[] vals = readWindowCount(wwd);
            if (vals == null) {
                return false;
            }
            // otherwise must get the count of expected windinds
            int winCount = (Integer) vals[0];
            wwd = (String) vals[1];

            // and now loop and check each of them
            String[] windowAndRest = splitFirstWindow(wwd);
            // If the text holds no <Window>, splitFirstWindow returns null after a dialog and
            // windowAndRest[0] throws. The catch below turns that into false.
            String singleWW = windowAndRest[0];
            wwd = windowAndRest[1];
            // At most winCount windows are examined. The loop returns true as soon as nothing
            // follows the current window, so fewer windows than announced are accepted, and
            // windows beyond winCount are never looked at.
            for (int n = 0; n < winCount; n++) {
                // check each one for the same problems as before
                String ww = stripWindowNumber(singleWW);

                // validate points
                if ((checkWindowPoints(ww) == null) && (checkCentrePoints(ww) == null)) {
                    // Reached only when both shapes fail. A window is accepted as either the four
                    // rectangular corners or the centre with its two radius points.
                    showError(
                            "File does not contain or contain badly defined \n" +
                            "winding window definition."
                            , "Bad Window definition");
                    return false;
                }
                wwd = trimLeadingWhitespace(windowAndRest[1]);
                if (wwd.length() == 0) {
                    return true;
                }
                // If text remains but holds no further <Window>, splitFirstWindow returns null and
                // the next pass throws, which also ends in false.
                windowAndRest = splitFirstWindow(wwd);
                singleWW = windowAndRest[0];
            }
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Returns {first window content without leading whitespace, text after its closing tag}, or
     * null after a dialog.
     */
    private String[] splitFirstWindow(String wwd) {
        /* takes the first window definition that can be found and returns it in 
         * array of strings,  that contains:
         * window definition and rest of window parts.
         * If no window found, null is returned
         */

        try {
            // find the index of first open window
            int openIndex = wwd.indexOf(windowOpenTag);
            if (openIndex == -1) {
                showError("There is no window definitions!",
                        "Bad file");
                return null;
            }
            // The first closing tag in the text ends the window, so windows cannot nest. One
            // character after it is skipped as well. A closing tag at the very end makes substring
            // throw, and the catch shows the generic dialog and returns null.
            int closeIndex = wwd.indexOf(windowCloseTag);
            if (closeIndex == -1) {
                showError("File does not contain closing tag for windows definition!",
                        "Bad file");
                return null;
            }
            // now extract the windows definition
            String firstWindow =
                    trimLeadingWhitespace(
                    wwd.substring(openIndex + windowOpenTag.length(),
                    closeIndex));
            // extrack incoming window parts
            String restOf = wwd.substring(closeIndex + windowCloseTag.length() + 1);
            // return both parts
            String[] ret = new String[2];
            ret[0] = firstWindow;
            ret[1] = restOf;
            return ret;

        } catch (Exception exception) {
            showError("Bad import file!", "bad file");
            return null;
        }


    }

    /**
     * Checks the window for<br>
     * MinXY,<br>
     * MaxXMinY,<br>
     * MinXMaxY,<br>
     * MaxXY,<br>
     * <br>
     * SymmetryY,<br>
     * <br>
     * FlipMinXY,<br>
     * FlipMaxXMinY,<br>
     * FlipMinXMaxY,<br>
     * FlipMaxXY,<br>
     * @param win
     * @return the remaining text, or null if the window is not valid
     */
    private String checkWindowPoints(String win) {
        /*
         * do not extract information, if the file then is valid
         * we can extract the windin windows properly
         */
        try {
            // Any non-null return counts as a valid window in checkWindingWindows, even when text
            // is left over after the Flip points.
            String rest = win;

            // read individual points
            rest = readPoint("MinXY", rest);

            // Each readPoint returns only the text after its own closing tag, so the corner points
            // must appear in exactly this order. A point written earlier in the window is no
            // longer visible to the later searches. A failed read returns null, the following call
            // then throws, and the catch below returns null.
            rest = readPoint("MaxXMinY", rest);

            rest = readPoint("MinXMaxY", rest);

            rest = readPoint("MaxXY", rest);


            // exctract symmetry tag and its content
            // stripSymmetryY returns null for a malformed SymmetryY block, so trim() throws and
            // the window is rejected by the catch below.
            rest = stripSymmetryY(rest).trim();

            /*
             * With the logic of the database it is neccessary to distinguish, if 
             * the window is fliped horisontaly or vertically and prepare the db
             * tables accordingly.
             * It can still occur, that database will export to file the winding
             * window that is not defined using the SymmetryY attribute, 
             * of proper points are written in the correct order and number.
             */
            if (rest.length() == 0) {
                // so points were read in correct order and if the if the window is flipped
                // then the SymmetryY tag must be applied properly. 
                // now the Flip* tags follow
                return rest;
            }
            // These calls run innermost first, so the Flip points must appear as FlipMinXY,
            // FlipMaxXMinY, FlipMinXMaxY, FlipMaxXY. This is reached only when something other
            // than whitespace follows the corners and the optional SymmetryY.
            rest = readPoint("FlipMaxXY", readPoint("FlipMinXMaxY",
                    readPoint("FlipMaxXMinY", readPoint("FlipMinXY", rest))));

            // must return anyway for additional processing
            return rest;
        } catch (Exception ex) {

            // Also reached when stripWindowNumber passed in null. No dialog is shown here; any
            // message came from the failing helper.
            return null;
        }



    }

    private String checkCentrePoints(String win) {
        /*
         * do not extract information, if the file then is valid
         * we can extract the windin windows properly
         */
        try {
            // Centre, PointAtInnerRadius and PointAtOuterRadius must come in this order, each one
            // after the previous closing tag.
            String rest = win;
            // read individual points
            rest = readPoint("Centre", rest);

            // circular winding windows
            rest = readPoint("PointAtInnerRadius", rest);
            // circular winding windows
            rest = readPoint("PointAtOuterRadius", rest);

            // must return anyway for additional processing
            rest = rest.trim();
            // Unlike checkWindowPoints, any text left after the outer radius point makes the
            // window invalid.
            if (rest.length() != 0) {
                rest = null;
            }
            return rest;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Method checks two things:
     * <ul>
     * <li> if the given tag name (pointkey) can be found in the given string (window).
     * <li> if there is valid coordinate (point) within the point tags.
     * </ul>
     * If any check fails, the error message dialog is shown to the user.
     * 
     * 
     * @param pointkey - a tag name
     * @param win - input string
     * @return - the rest of the input after the closing point tag,<br>
     *          null - if the point can not be found or is not valid.
     */
    private String readPoint(String pointkey, String win) {
        try {
            /*
             * The coordinates that are within the tag pair must have 
             * positive values only.
             * 
             * Return the input without the end tag (closing) 
             */
            String openTag = '<' + pointkey + '>';
            String closeTag = "</" + pointkey + '>';
            // find the opening tag
            int openIndex = win.indexOf(openTag);
            // if cn not be found - the file is bad
            if (openIndex == -1) {
                // checkWindingWindows always tries the rectangular points first. A circular window
                // therefore always raises this dialog for MinXY before checkCentrePoints accepts
                // it, which is why the message says it may be ignored.
                showError("File does not contain information about point " +
                        pointkey + " of core winding windows!" +
                        "\nIgnore this warning if you are importing non-" +
                        " rectangular core type!",
                        "Bad file");
                return null;
            }
            int closeIndex = win.indexOf(closeTag);
            if (closeIndex == -1) {
                showError("File does not contain closing tag of point " +
                        pointkey + " of core winding windows!",
                        "Bad file");
                return null;
            }
            // try to read positive int on the point tags

            String val = win.substring(openIndex + openTag.length(),
                    closeIndex).trim(); // returns something like:
            // "(256,256)"
            // check if the points looks like :"(x,y)
            if ((val.charAt(0) != '(') ||
                    (val.charAt(val.length() - 1) != ')')) {
                // not good format of the point
                showError("Point of " + pointkey + " is badly defined!!",
                        "Bad file");
                return null;
            }
            // it looks like (x,y) so continue
            val = val.substring(1, val.length() - 1);             // now we have "x,y"
            String[] pts = new String[2];
            // The value must be exactly "(x,y)" with plain integers of zero or more. An empty
            // value makes charAt(0) throw, and "(5)" leaves no pts[1]; both end in the outer
            // catch, which returns null without a dialog.
            pts = val.split(",");
            int x, y;
            try {
                // Example: "(256,256)" gives x=256 and y=256. "(256, 256)" fails, because parseInt
                // rejects the leading space in " 256".
                x = Integer.parseInt(pts[0]);
                y = Integer.parseInt(pts[1]);
                // points should not be negative
                if (x < 0 || y < 0) {
                    showError(
                            "Point of " + pointkey + " is not defined correctly"
                            , "Bad format");
                    return null;
                }
            } catch (NumberFormatException e) {
                showError(
                        "Point of " + pointkey + " is not defined correctly, must be a numerical format"
                        ,
                        "Bad format");
                return null;
            }
            // if point is ok, we have:
            // int x contains x coordinate
            // int y contains y coordinate

            // the rest of the window definition is:
            return win.substring(closeIndex + (closeTag.length()));
        } catch (Exception ex) {
            // something went wrong
            return null;
        }
    }

    /**
     * returns the winding window definition without the symmetryY bit of info!
     * @param ww
     * @return
     */
    private String stripSymmetryY(String ww) {
        try {
            // strip Symetry y
            String syTag = "<SymmetryY>";
            String syClose = "</SymmetryY>";
            int openIndex = ww.indexOf(syTag);
            int closeIndex = ww.indexOf(syClose);
            // if neither is found - we are ok, (Symmetry is not there)
            if (closeIndex == -1 && openIndex == -1) {
                // SymmetryY is optional; without both tags the text passes through unchanged.
                return ww;
            }
            // it not possible that one of them is found and other one not :>)
            if (closeIndex * openIndex == -1) {
                showError("File does not contain valid tags for symetryY!",
                        "Bad file");
                return null;
            }

            String symmetryText = ww.substring(openIndex + syTag.length(),
                    closeIndex);
            // check and measure the validity of the read data
            // must be a positive integer
            try {
                // SymmetryY must be a positive integer. The returned text starts one character
                // after the closing tag, so a tag at the very end throws and the outer catch
                // returns null.
                int symmetryValue = Integer.parseInt(symmetryText);
                if (symmetryValue > 0) {
                    // if symmetryText is valid - data is ok return the rest of the string,
                    // that means everything except the part between tags
                    return ww.substring(
                            closeIndex + syClose.length() + 1);
                } else {
                    showError(
                            "SymetryY must be greater that zero!",
                            "Bad format");
                    return null;
                }
            } catch (NumberFormatException numberFormatException) {
                showError(
                        "SymetryY must be in numerical format!",
                        "Bad format");
                return null;
            }
        } catch (Exception ex) {
            // if anything swrong is hapening - return null
            return null;
        }
    }

    /**
     * removes the ordinal number tag defennition from the winding window definition,
     * so the result can be parsed as full winding window.
     * @param ww
     * @return
     */
    private String stripWindowNumber(String ww) {
        try {
            // strip the ordinal number
            String numberOpenTag = "<Number>";
            String numberCloseTag = "</Number>";
            // Everything up to one character past </Number> is dropped. Number must therefore come
            // before all point tags, or those points are lost from the window text.
            int openIndex = ww.indexOf(numberOpenTag);
            int closeIndex = ww.indexOf(numberCloseTag);
            // if either is not found - error
            if (openIndex == -1) {
                showError(
                        "File does not contain opening tag for ordinal number of winding window!",
                        "Bad file");
                return null;
            }
            if (closeIndex == -1) {
                showError(
                        "File does not contain closing tag for ordinal number of winding window!",
                        "Bad file");
                return null;
            }
            String numberText = ww.substring(openIndex + numberOpenTag.length(),
                    closeIndex);
            // check and measure the validity of the read data
            // must be a positive integer
            try {
                // The number only has to be a positive integer. It is not compared with the
                // window's position in the list.
                int windowNumber = Integer.parseInt(numberText);
                if (windowNumber > 0) {
                    // if numberText is valid - data is ok return the rest of the string,
                    // that means everything except the part between tags
                    return ww.substring(
                            closeIndex + numberCloseTag.length() + 1);
                } else {
                    showError(
                            "SymetryY must be greater that zero!",
                            "Bad format");
                    return null;
                }
            } catch (NumberFormatException numberFormatException) {
                showError(
                        "SymetryY must be in numerical format!",
                        "Bad format");
                return null;
            }
        } catch (Exception ex) {
            // if anything swrong is hapening - return null
            return null;
        }

    }

    // </editor-fold>
    /*
     * ----------------------------------------------------------------------------
     * ------Core dimension definition extraction parts ----------------------------
     */
    /**
     * Core dimensions definition extractor.
     * @param text
     */
    public DefinitionParser(GeckoDB db, String text, String mode) {
        database = db;
        this.text = text;
        // The text is stored whatever the mode; only "dimensions" does more. dimensions ends up
        // null when readDimensionList rejects the input.
        if (mode.equals("dimensions")) {
            dimensions.clear();
            dimensions = readDimensionList(extractCoreDimensions(text));
        } else if (mode.equals("windWindow")) {
        }
    }

    public boolean parseDimensions(String dim) {
        // Validation only; nothing is stored. An empty string yields true at once. Each pass
        // consumes one Dimension entry, and a null from consumeDimension stops with false.
        while (!"".equals(dim)) {
            dim = consumeDimension(dim);
            if (dim == null) {
                return false;
            }
        }
        return true;
    }

    private LinkedList readDimensionList(String coreDimension) {
        LinkedList ret = new LinkedList();

        // loop until there are no dimensions remaining in the string
        if (coreDimension == null) {
            showError("No imput text!\nDimensions can not be loaded!",
                    "Bad imput text!");
            return null;
        }

        // One bad entry discards the whole list. An empty input gives an empty list.
        while (!coreDimension.equals("")) {
            Object[] val = readDimensionEntry(coreDimension);
            if (val == null) {
                return null;
            }
            coreDimension = (String) val[1];
            ret.add((CoreDimension) val[0]);
            if (coreDimension == null) {
                // something ne ok
                return null;
            }
        }
        // no more dimensio neintries (return the dimension list)
        return ret;
    }

    /**
     * Reads a file and returns entire content in string.
     * Method preserves formating (<i>"\n"</i> symbols).
     *
     * @param f - file to be read.
     * @return - entire content of the file.
     */
    public static final String readFile(File f) {
        try {
            if (f == null) {
                return "";
            }
            FileReader fr = new FileReader(f);
            BufferedReader br = new BufferedReader(fr);
            String line = null;
            StringBuilder finalDoc = new StringBuilder();
            // Lines are rejoined with the platform separator, so the file's own line endings are
            // replaced and every line, the last included, ends with one. A null file gives an
            // empty string, and so does an unreadable one, after a dialog.
            String lineSeparator = System.getProperty("line.separator");
            while ((line = br.readLine()) != null) {
                finalDoc.append(line);
                finalDoc.append(lineSeparator);
            }
            return finalDoc.toString();
        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(new JFrame(), ex.toString(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            return "";
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(new JFrame(), ex.toString(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            return "";
        }
    }

    /**
     * Returns the text between the first opening and first closing tag, with leading whitespace
     * removed. Missing tags give an empty string after a dialog. An exception, for example a
     * closing tag placed before the opening one, gives null.
     */
    public final String extractCoreDimensions(String def) {
        try {
            int startDef = def.indexOf(coreDimensionOpenTag);
            if (startDef == -1) {
                // no defonition - return empty string
                showError(
                        "File does not contain information about core dimensions!",
                        "Bad file");
                return "";
            }
            int endDef = def.indexOf(coreDimensionCloseTag);
            if (endDef == -1) {
                showError(
                        "File does not contain closing tag for core dimensions" +
                        " definition!"
                        , "Bad file");
                return "";
            }

            // extract only the dimensions
            return trimLeadingWhitespace(
                    def.substring(startDef + coreDimensionOpenTag.length(), endDef));
        } catch (Exception ex) {
             showError(
             "Bad dimension definition in core type file!"
             ,"Error");
            return null;
        }
    }

    /**
     * Each call shows a modal dialog owned by a new JFrame and blocks until it is dismissed. Every
     * failure path comes through here, so one bad file can raise several dialogs in a row.
     */
    private static void showError(String message, String title) {
        JOptionPane.showMessageDialog(new JFrame(), message,
                title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Checks one entry and returns the text after it, with leading whitespace removed, without
     * building a CoreDimension. It returns an empty string when no entries are left and null on
     * error.
     */
    public final String consumeDimension(String coreDimension) {
        /*
         * this mehtod takes the incoming string and searches for the proper
         * definition of the dimension. When found, the name and symbol of the
         * definition are checked, and the rest of the incoming string is returned.
         * 
         * if there are no dimenssion definitions left in the coreDimension string, 
         * empty string is returned; on error null is returned
         * 
         */
        String rest = null;
        String trimmed = trimLeadingWhitespace(coreDimension);
        if (trimmed.length() == 0) {
            return "";
        }
        // find proper enclosure tags
        // Dimension
        int openTagIndex = coreDimension.indexOf("<Dimension");
        if (openTagIndex == -1) {
            // if this enclosing tag miss - than the whole file is bad
            showError(
                    "Bad dimensions format, data will not be loaded!",
                    "Bad formated data in file");
            return null;
        }
        // and closing tag

        int closeTagIndex = coreDimension.indexOf("</Dimension>");
        if (closeTagIndex == -1) {
            // if no closeting tag - than the whole file is bad
            showError(
                    "Bad dimensions format, missing closing tag! " +
                    "\nData will not be loaded!",
                    "Bad formated data in file");
            return null;
        } else {
            // check if closing tag lies behind the open tag
            if (closeTagIndex < openTagIndex) {
                // if open tag follows the close tag than the data must be bad?
                showError(
                        "Bad dimensions format, opening tag must be defined before closing tag! " +
                        "\nData will not be loaded!",
                        "Bad formated data in file");
                return null;
            }
            // take substring from openTag to closeTag position
            rest = trimmed.substring(openTagIndex + "<Dimension".length(), closeTagIndex);
        }
        /*
         * we have dimension definition has been found with all its parts and 
         * lies between the enclosing tags etc...
         */
        // now we have exactly the content of the dimension definition
        // (inside Dimension tags) 
        // check if type=""
        
        // extract the rest of the dimension
        rest = trimLeadingWhitespace(rest);
        // trim the whole string once more
        if (rest.charAt(0) == '>') {
            // if the first char is '>' trim it and proceed normaly
            rest = trimLeadingWhitespace(rest.substring(1));
        } else {
            // look for type attribute
            String[] typeAndRest = extractAttribute(rest, "type");
            // Example: for rest ' type="bobbin"><name>A</name><symbol>a</symbol>',
            // extractAttribute yields "bobbin" and '><name>A</name><symbol>a</symbol>'.
            if (typeAndRest == null) {
                return null;
            }
            // Only "variable gap", "fixed gap" and "bobbin" pass here. readDimensionEntry accepts
            // "extra" as well.
            rest = typeAndRest[1];
            
            // typeAndRest[0] must equal 
            if (
                    !typeAndRest[0].equals("variable gap") &&
                    !typeAndRest[0].equals("fixed gap") && 
                    !typeAndRest[0].equals("bobbin")
                    ) {
                showError("Wrong type defined, please check!", "Bad type definition");
                return null;
            } else {
                // after parsing the type "type" - smbol of the closing brackets should be 
                rest = trimLeadingWhitespace(rest);
                if (rest.charAt(0) == '>') {
                    rest = trimLeadingWhitespace(rest.substring(1));
                } else {
                    // Only a dialog is shown. Parsing continues, and name and symbol are still
                    // searched in the text as it stands.
                    showError("Missing closing bracket in dimension definition", "bad definition");
                }
                // rest should begin with name tag
                if(rest.length()==0){
                    // if no definition after type attribute - then an error
                    showError("Name and symbol definition missing!","Bad definition");
                    return null;
                }
            }
        }
        // parse the name only
        if ( !hasName(rest) ){
            return null;
        }
        // Both searches scan the whole entry, so name and symbol may appear in either order before
        // </Dimension>.
        if ( !hasSymbol(rest)) {
            return null;
        }
        // return the text after the dimension definition
        return trimLeadingWhitespace(coreDimension.substring(closeTagIndex + "</Dimension>".length()));
    }
    /**
     * Returns {CoreDimension, remaining text}, or null after a dialog. Input made only of
     * whitespace returns null without a dialog.
     */
    public final Object[] readDimensionEntry(String coreDimension) {
        // method returns a dimension that is defined by the given text.
        // The Object array contins the dimension entry and the rest of
        // the coreDimension text
        String rest = null;
        String type = "";
        String trimmed = trimLeadingWhitespace(coreDimension);
        if (trimmed.length() == 0) {
            return null;
        }
        // find proper enclosure tags
        // Dimension
        int openTagIndex = coreDimension.indexOf("<Dimension");
        if (openTagIndex == -1) {
            // if this enclosing tag miss - than the whole file is bad
            showError(
                    "Bad dimensions format, data will not be loaded!",
                    "Bad formated data in file");
            return null;
        }
        // and closing tag

        int closeTagIndex = coreDimension.indexOf("</Dimension>");
        if (closeTagIndex == -1) {
            // if no closeting tag - than the whole file is bad
            showError(
                    "Bad dimensions format, missing closing tag! " +
                    "\nData will not be loaded!",
                    "Bad formated data in file");
            return null;
        } else {
            // check if closing tag lies behind the open tag
            if (closeTagIndex < openTagIndex) {
                // if open tag follows the close tag than the data must be bad?
                showError(
                        "Bad dimensions format, opening tag must be defined before closing tag! " +
                        "\nData will not be loaded!",
                        "Bad formated data in file");
                return null;
            }
            // take substring from openTag to closeTag position
            rest = trimmed.substring(openTagIndex + "<Dimension".length(), closeTagIndex);
        }
        /*
         * we have dimension definition has been found with all its parts and 
         * lies between the enclosing tags etc...
         */
        // now we have exactly the content of the dimension definition
        // (inside Dimension tags) 
        // check if type=""

        // extract the rest of the dimension
        rest = trimLeadingWhitespace(rest);
        // trim the whole string once more
        if (rest.charAt(0) == '>') {
            // if the first char is '>' trim it and proceed normaly
            rest = trimLeadingWhitespace(rest.substring(1));
        } else {
            // look for type attribute
            String[] typeAndRest = extractAttribute(rest, "type");
            if (typeAndRest == null) {
                return null;
            }

            rest = typeAndRest[1];
            // type stays an empty string when the tag carries no attributes.
            type = typeAndRest[0];

            // typeAndRest[0] must equal 
            if (
                    !typeAndRest[0].equals("variable gap") &&
                    !typeAndRest[0].equals("fixed gap") &&
                    !typeAndRest[0].equals("bobbin") &&
                    !typeAndRest[0].equals("extra")
                    ) {
                showError("Wrong type defined, please check!", "Bad type definition");
                return null;
            } else {
                // after parsing the type "type" - smbol of the closing brackets should be
                rest = trimLeadingWhitespace(rest);
                if (rest.charAt(0) == '>') {
                    rest = trimLeadingWhitespace(rest.substring(1));
                } else {
                    showError("Missing closing bracket in dimension definition", "bad definition");
                }
                // rest should begin with name tag
                if (rest.length() == 0) {
                    // if no definition after type attribute - then an error
                    showError("Name and symbol definition missing!", "Bad definition");
                    return null;
                }
            }
        }
        // parse the name only
        if (!hasName(rest)) {
            return null;
        }
        // parse
        if (!hasSymbol(rest)) {
            return null;
        }
        // Both return non-null here, because hasName and hasSymbol have just accepted the same
        // text.
        String name = extractName(rest);
        String symbol = extractSymbol(rest);
        CoreDimension dim = new CoreDimension(type, name, symbol);

        // now trim the processed parts of the dimension definition
        rest = coreDimension.substring(closeTagIndex + "</Dimension>".length());
        rest = trimLeadingWhitespace(rest);
        Object[] ret2 = new Object[2];
        ret2[0] = dim;
        ret2[1] = rest;
        return ret2;
    }

    private static String[] extractAttribute(String var, String attr) {
        /* this method takes string, that must contain the attribute
         * name, for ex: type="2"
         * 
         * for example the var param should contain:
         * type="
         * name="
         * symbol=" 
         * 
         * and returns value of the attribute wthout quotations. And the rest of 
         * the strinf without the attribute. If atribute not found, 
         * then null is returned.
         */

        var = trimLeadingWhitespace(var);
        // Example: for var 'type="fixed gap">x' the mask 'type="' is 6 characters long. The value
        // runs to the next quote, giving "fixed gap" and the remainder '>x'. Text before the
        // attribute is kept in front of the remainder.
        String attrMask = attr.concat("=\"");
        int maskLength = attrMask.length();    // length of the attribute mask

        // find the attribute  

        int attrIndex = var.indexOf(attrMask);
        if ( attrIndex == -1 ) {
            // if attribute not found
            showError("Attribute '" + attr + "' is not defined",
                    "Bad dimension definition");
            return null;
        }
        /*
         * first get the part of the string before the mask (part without name-mask)
         */
        String remaining = var.substring(0, attrIndex);
        // then get the substring from the attr mask ot the closing quot
        // start from zero, cause we want to get the value right away
        var = var.substring(attrIndex + maskLength);
        // The first quote after the mask ends the value, so a value can never contain a quote.
        int closingQuoteIndex = var.indexOf('"');
        // if check if it is there
        if (closingQuoteIndex == -1) {
            // if attribute not found
            showError("Value of attribute '" + attr + "' is not wrapped by quotes properly",
                    "Bad dimension definition");
            return null;
        }
        // add the rest of the string behind the closing quote
        String cut = remaining.concat(var.substring(closingQuoteIndex + 1));
        String value = var.substring(0, closingQuoteIndex);
        String[] ret = new String[2];
        ret[0] = value;
        ret[1] = cut;
        return ret;
    }

    private boolean hasName(String var){
        int nameIndex1 =var.indexOf("<name>");
        if ( nameIndex1 == -1 ) {
                showError("Bad dimensions format, no name definiiton,'n data will not be loaded!",
                        "Bad formated data in file");
                return false;
            }
            // and closing tag
            int nameIndex2 = var.indexOf("</name>");
            if ( nameIndex2 == -1 ) {
                showError("Bad dimensions format, missing closing tag for name! " +
                        "\nData will not be loaded!",
                        "Bad formated data in file");
                return false;
            }
            String name = trimLeadingWhitespace(var.substring(nameIndex1 + "<name>".length(), nameIndex2));
            // trimLeadingWhitespace strips every character it knows, so a name made only of
            // spaces, tabs or line breaks counts as empty.
            if (name.length() > 0) {
                // if name has some lenght - then will accept the definition
                return true;
            }
        // if reqched here, there is somehting wring
        showError("Missing name within name tag!",
                "Bad name definition");
        return false;
    }

    private String extractName(String var) {
        int nameIndex1 = var.indexOf("<name>");
        if (nameIndex1 == -1) {
            showError("Bad dimensions format, no name definiiton,'n data will not be loaded!",
                    "Bad formated data in file");
            return null;
        }
        // and closing tag
        int nameIndex2 = var.indexOf("</name>");
        if (nameIndex2 == -1) {
            showError("Bad dimensions format, missing closing tag for name! " +
                    "\nData will not be loaded!",
                    "Bad formated data in file");
            return null;
        }
        String name = trimLeadingWhitespace(var.substring(nameIndex1 + "<name>".length(), nameIndex2));
        if (name.length() > 0) {
            // if name has some lenght - then will accept the definition
            return name;
        }
        // if reqched here, there is somehting wring
        showError("Missing name within name tag!",
                "Bad name definition");
        return null;
    }

    private boolean hasSymbol(String var) {
        int symbIndex1 = var.indexOf("<symbol>");
        if (symbIndex1 == -1) {
            showError("Bad dimensions format, no symbol definiiton,'n data will not be loaded!",
                    "Bad formated data in file");
            return false;
        }
        // and closing tag
        int symbIndex2 = var.indexOf("</symbol>");
        if (symbIndex2 == -1) {
            showError("Bad dimensions format, missing closing tag for symbol! " +
                    "\nData will not be loaded!",
                    "Bad formated data in file");
            return false;
        }
        String symb = trimLeadingWhitespace(var.substring(symbIndex1 + "<symbol>".length(), symbIndex2));
        // As with the name, a symbol made only of whitespace counts as empty.
        if (symb.length() > 0) {
            // if symbol has some lenght - then will accept the definition
            return true;
        }
        // if reqched here, there is somehting wring
        showError("Missing symbol within name tag!",
                "Bad symbol definition");
        return false;
    }
        private String extractSymbol(String var) {
        int symbIndex1 = var.indexOf("<symbol>");
        if (symbIndex1 == -1) {
            showError("Bad dimensions format, no symbol definiiton,'n data will not be loaded!",
                    "Bad formated data in file");
            return null;
        }
        // and closing tag
        int symbIndex2 = var.indexOf("</symbol>");
        if (symbIndex2 == -1) {
            showError("Bad dimensions format, missing closing tag for symbol! " +
                    "\nData will not be loaded!",
                    "Bad formated data in file");
            return null;
        }
        String symb = trimLeadingWhitespace(var.substring(symbIndex1 + "<symbol>".length(), symbIndex2));
        if (symb.length() > 0) {
            return symb;
        }
        // if reqched here, there is somehting wring
        showError("Missing symbol within name tag!",
                "Bad symbol definition");
        return null;
    }
    /**
     * Method takes a string containin file content and extraction from there only winding 
     * windows texts and returns them in array of strings.
     * 0-th element:    WindingWindowDefinition (with enclosing tags).
     * 1-st element:   FileContents string without the WindingWindowDefinition, so that the resulting
     *                  string can be used to extract the rest of file elements.
     * Method returns null if the WindingWindowDefinition tags can not be found.
     * 
     * 
     */
    public final String[] splitWindingWindows(String FileContents) {
        // A closing tag placed before the opening one makes substring throw, and the catch shows
        // the generic dialog and returns null.
        try {
            // find window definition if it exists
            int wwOpenIndex = FileContents.indexOf(windingWindowOpenTag);
            if (wwOpenIndex == -1) {
                // if no winding window definition found, return
                showError("File does not contain information about core shape winding windows!",
                        "Bad file");
                return null;
            }
            int wwCloseIndex = FileContents.indexOf(windingWindowCloseTag);
            if (wwCloseIndex == -1) {
                showError("File does not contain closing tag for core shape winding windows!",
                        "Bad file");
                return null;
            }
            // extrached windind window definition with enclosing tags
            int closeLength = windingWindowCloseTag.length();
            // Unlike extractWindingWindows, this block keeps its enclosing tags.
            String wwDef =
                    trimLeadingWhitespace(
                    FileContents.substring(
                    wwOpenIndex,
                    wwCloseIndex + closeLength));
            // The rest is the text before the block joined to the text after it. For example,
            // "x<WindingWindowDefinition>...</WindingWindowDefinition>y" leaves "xy", so other
            // sections can still be searched.
            String rest = FileContents.substring(0, wwOpenIndex).concat(FileContents.substring(wwCloseIndex + closeLength));
            String[] ret = new String[2];
            ret[0] = wwDef;
            ret[1] = rest;
            return ret;
        } catch (Exception e) {
            showError("Bad import file!", "bad file");
            return null;
        }
    }

    public final String[] splitCoreDimensions(String FileContents) {
        // does the same thing as splitWindingWindows. Extractions are based on 
        // different enclosing tags.
        try {
            // find dimension definition if it exists
            int dimOpenIndex = FileContents.indexOf(coreDimensionOpenTag);
            if (dimOpenIndex == -1) {
                // if no dimension definition found, return
                showError("File does not contain information about core shape dimension definitions!",
                        "Bad file");
                return null;
            }
            int dimCloseIndex = FileContents.indexOf(coreDimensionCloseTag);
            if (dimCloseIndex == -1) {
                showError("File does not contain closing tag for core shape dimension definitions!",
                        "Bad file");
                return null;
            }
            // extracted dimension definition with enclosing tags
            int closeLength = coreDimensionCloseTag.length();
            String dimensionsDef =
                    trimLeadingWhitespace(
                    FileContents.substring(
                    dimOpenIndex,
                    dimCloseIndex + closeLength));
            // Same cut as in splitWindingWindows: the text before and after the dimensions block,
            // joined.
            String rest = FileContents.substring(0, dimOpenIndex).concat(FileContents.substring(dimCloseIndex + closeLength));

            String[] ret = new String[2];
            ret[0] = dimensionsDef;
            ret[1] = rest;
            return ret;
        } catch (Exception e) {
            showError("Bad import file!",
                    "bad file");
            return null;
        }
    }
    
    /**
     * Removes only line feed, tab, space and carriage return from the front. Other whitespace
     * stays, and null input throws.
     */
    private static String trimLeadingWhitespace(String s){
        // deletes \n \t \r and space characters from the beginning of the string
        while (s.startsWith("\n") || s.startsWith("\t") || s.startsWith(" ") || s.startsWith("\r")) {
            s = s.substring(1);
        }
        return s;
    }
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * May be null after the String constructor when the dimensions were rejected.
     */
    public LinkedList getDimensions() {
        return dimensions;
    }

    public void setDimensions(LinkedList dimensions) {
        this.dimensions = dimensions;
    }
}
