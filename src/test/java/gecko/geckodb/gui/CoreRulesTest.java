/*
 * Checks the refusals that core shapes, cores and bobbins rest on: the Add core messages when no
 * usable shape exists or a value is not a number, DefinitionParser's winding window checks, and
 * the parsing of dimension types and values. All tests share one Program started once in start, so
 * a shape added or imported in one test stays in the database for the tests run after it. The
 * shown helper collects the messages displayed while an action runs by slicing the Dialogs record
 * from its size before that action.
 */
package gecko.geckodb.gui;

import static gecko.geckodb.gui.CoreShapeJobTest.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gecko.geckodb.dimension.DefinitionParser;
import gecko.geckodb.dimension.DimensionParser;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import javax.swing.JTabbedPane;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules that core shapes, cores and bobbins rest on: definitions, dimension values, their refusals. */
class CoreRulesTest {

    /**
     * Shared by every test in the class and started once before them.
     */
    static Program program;

    @BeforeAll
    static void start() throws Exception {
        program = Program.start();
    }

    /** Messages shown while the action ran. */
    static List<String> shown(Runnable action) throws Exception {
        // Counting before and slicing afterwards leaves only the new messages; messages() hands
        // back a copy, so the returned sublist does not change when later boxes are shown.
        int before = program.dialogs.messages().size();
        Program.onEdt(() -> { action.run(); return null; });
        List<String> all = program.dialogs.messages();
        return all.subList(before, all.size());
    }

    /**
     * Wraps the given point elements in a definition with one window numbered 1.
     */
    static String window(String points) {
        return "<WindingWindowDefinition>\n<NumberOfWindows>1</NumberOfWindows>\n<Window>\n<Number>1</Number>\n"
                + points + "\n</Window>\n</WindingWindowDefinition>\n";
    }

    @Test
    void aCoreNeedsAShapeWithDefinitionsAndANumberForEachDimension() throws Exception {
        GeckoDBGUI gui = program.gui;
        JTabbedPane tabs = Dialogs.find(gui.getContentPane(), JTabbedPane.class);
        // In a database with no core shapes, Add shows only this message.
        assertEquals("[There is no core shape yet: add one on the Core shapes tab first.]",
                shown(() -> gui.addCoreActionPerformed(null)).toString());

        Program.onEdt(() -> program.db.addCoreType("Z shape", false));
        // Z shape has a name but no dimension definitions, so Add refuses once it is picked.
        program.dialogs.then("=R1", "OK");
        assertTrue(shown(() -> gui.addCoreActionPerformed(null)).toString()
                .contains("The core shape Z shape has no dimension definitions yet"));

        // With E 42 (first by name) the value form opens; "abc" is refused and the form asked again.
        Program.onEdt(() -> { tabs.setSelectedIndex(1); return null; });
        program.dialogs.then(resource("core_type.gxml"));
        Program.onEdt(() -> { gui.importActionPerformed(null); return null; });
        // The answers in order: R1 as the name, OK, abc as the value, OK to close the error box,
        // and Cancel on the form asked again.
        program.dialogs.then("=R1", "OK", "=abc", "OK", "Cancel");
        assertTrue(shown(() -> gui.addCoreActionPerformed(null)).contains("Every dimension must be a number."));
        // The cancelled form leaves no R1 record.
        assertNull(Program.onEdt(() -> program.db.getCoreGeneralDBRecord("R1")));
    }

    @Test
    void windingWindowsAreRectanglesOrCirclesOfPositiveIntegerPoints() throws Exception {
        DefinitionParser parser = new DefinitionParser();
        // A rectangle with corners at positive integer points is accepted.
        String rectangle = "<MinXY>(10,20)</MinXY>\n<MaxXMinY>(50,20)</MaxXMinY>\n<MinXMaxY>(10,80)</MinXMaxY>\n<MaxXY>(50,80)</MaxXY>";
        assertTrue(Program.onEdt(() -> parser.checkWindingWindows(window(rectangle))));
        // A circle passes the check, but its first message is a warning.
        List<String> circle = shown(() -> assertTrue(parser.checkWindingWindows(window(
                "<Centre>(30,30)</Centre>\n<PointAtInnerRadius>(30,40)</PointAtInnerRadius>\n<PointAtOuterRadius>(30,50)</PointAtOuterRadius>"))));
        assertTrue(circle.get(0).contains("Ignore this warning if you are importing non- rectangular core type!"));

        // A negative coordinate makes MinXY refused.
        assertTrue(shown(() -> assertFalse(parser.checkWindingWindows(window(rectangle.replace("(10,20)", "(-10,20)")))))
                .contains("Point of MinXY is not defined correctly"));
        // Even a space after the comma makes the point count as not numerical.
        assertTrue(shown(() -> assertFalse(parser.checkWindingWindows(window(rectangle.replace("(10,20)", "(10, 20)")))))
                .contains("Point of MinXY is not defined correctly, must be a numerical format"));
        // The pattern ends in "NumberOf", so only the window count is set to 0 and the Number
        // element of the window is left at 1.
        assertTrue(shown(() -> assertFalse(parser.checkWindingWindows(window(rectangle).replace(">1</NumberOf", ">0</NumberOf"))))
                .contains("Number of winding windows must be greater that zero!"));
    }

    @Test
    void dimensionDefinitionsAndValuesAreRefusedWhenMalformed() throws Exception {
        // A core shape definition file may type its dimensions "variable gap", "fixed gap" or "bobbin" only.
        File file = new File(program.folder.toFile(), "extra.gxml");
        // Only "variable gap", "fixed gap" and "bobbin" are allowed, so the bobbin type renamed to
        // extra must be refused.
        Files.write(file.toPath(), new String(Files.readAllBytes(resource("core_type.gxml").toPath()))
                .replace("type=\"bobbin\"", "type=\"extra\"").getBytes());
        // A one-element array lets the lambda store the parser it builds, since a lambda may only
        // capture effectively final locals.
        DefinitionParser[] parser = new DefinitionParser[1];
        assertTrue(shown(() -> parser[0] = new DefinitionParser(program.db, file, "dimensions"))
                .contains("Wrong type defined, please check!"));
        // A refused definition leaves the parser with no text.
        assertNull(parser[0].getText());

        // Stored values: a value that is not a number is refused; the values read before it stay.
        DimensionParser[] values = new DimensionParser[1];
        // Parsing stops at g, whose value is not a number, after A has been read.
        assertTrue(shown(() -> values[0] = new DimensionParser("<CoreDimensions>\n<Dimension name=\"A\">0.04</Dimension>\n"
                + "<Dimension name=\"g\">wide</Dimension>\n</CoreDimensions>")).toString()
                .contains("Value of dimension must be in numerical format!"));
        assertEquals(1, values[0].getDimensions().size());
        assertEquals(0.04, values[0].getDimensionValue("A"));
        // g was never stored, so its lookup gives -1.
        assertEquals(-1, values[0].getDimensionValue("g"));
    }
}
