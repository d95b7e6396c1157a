package gecko.geckodb.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gecko.geckodb.GeneralDBRecord;
import gecko.geckodb.winding.DimensionListBuilder;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Winding shapes tab: add with WindingShapeDialog, rename, export, delete with its windings, import. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WindingShapesTest {
    static Program program;
    /**
     * Shared by the ordered tests. refusals relies on the shape Round litz left by test 1, and on
     * the tab being selected here.
     */
    static JList<?> list;

    @BeforeAll
    static void start() throws Exception {
        program = Program.start();
        list = Program.onEdt(() -> {
            JTabbedPane tabs = Dialogs.find(program.gui.getContentPane(), JTabbedPane.class);
            // Index 3 is the Winding shapes tab.
            tabs.setSelectedIndex(3);
            return Dialogs.find((Container) tabs.getComponentAt(3), JList.class);
        });
    }

    @AfterAll
    static void cleanUp() {
        new File("out.png").delete(); // the dialogs render SVG through this file in the working directory
    }

    static File resource(String name) throws Exception {
        return new File(WindingShapesTest.class.getResource("/winding/" + name).toURI());
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times at 100 ms, about 10 seconds. It then asserts once more, so a
        // timeout fails the test.
        for (int i = 0; i < 100 && !Boolean.TRUE.equals(condition.call()); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }

    /** The database is read on the event thread, which the program's handlers use too. */
    static GeneralDBRecord shape(String name) throws Exception {
        return Program.onEdt(() -> program.db.getWindingTypeGeneralDBRecord(name));
    }

    static boolean isPng(Object bytes) {
        // A PNG file starts with one signature byte followed by "PNG". Arrays shorter than 4 bytes
        // make the String constructor throw.
        return bytes instanceof byte[] && new String((byte[]) bytes, 1, 3).equals("PNG");
    }

    static int definitions(String shape) throws Exception {
        return new DimensionListBuilder(program.db, (String) shape(shape).getFieldData("DIMENSIONS")).getDimensions().size();
    }

    @Test
    @Order(1)
    void addDefineRenameExportDeleteAndImportAWindingShape() throws Exception {
        File svg = resource("litz.svg");

        // Add: a name, then WindingShapeDialog opens on the new shape, which has no definition yet.
        program.dialogs.then("=Litz");
        Program.later(() -> program.gui.sixthActionPerformed(null));
        WindingShapeDialog dialog = Program.window(WindingShapeDialog.class);
        assertFalse(program.dialogs.messages().toString().contains("No imput text"), program.dialogs.messages().toString());

        // Its dimension definition (read from a .gxml file) and both diagrams (rendered from .svg to PNG).
        program.dialogs.then(resource("shape.gxml"));
        Program.later(() -> Dialogs.button(dialog, "Add Dimensions Definition").doClick());
        await(() -> "Dimensions definition successfully updated!".equals(program.dialogs.lastMessage()));
        // The definition label appears after the success message, so it is awaited separately.
        await(() -> Program.onEdt(() -> Dialogs.find(Dialogs.find(dialog, JScrollPane.class), JLabel.class) != null));
        // The label text has a leading space.
        assertEquals(" d", Program.onEdt(() -> Dialogs.find(Dialogs.find(dialog, JScrollPane.class), JLabel.class).getText()));
        assertEquals(2, definitions("Litz"));
        // Stored as the importer stores it: the definition block, not the whole file with its root.
        assertTrue(((String) shape("Litz").getFieldData("DIMENSIONS")).startsWith("<WindingDimensionDefinition>"));
        program.dialogs.then(svg);
        Program.later(() -> Dialogs.button(dialog, "Add Diagram").doClick());
        await(() -> isPng(shape("Litz").getFieldData("DIAGRAM")));
        program.dialogs.then(svg);
        Program.later(() -> Dialogs.button(dialog, "Add Diagram w/ Extra Dimensions").doClick());
        await(() -> isPng(shape("Litz").getFieldData("DIAGRAM_EXTRADIMENSIONS")));
        Program.onEdt(() -> {
            Dialogs.button(dialog, "Close").doClick();
            return null;
        });
        assertFalse(dialog.isShowing());

        // Rename.
        program.dialogs.then("=Round litz");
        Program.later(() -> program.gui.seventhActionPerformed(null));
        // The rename has happened once the new name is found. The old name must then be gone.
        await(() -> shape("Round litz") != null);
        assertNull(shape("Litz"));

        // Export the selected shape; its diagrams go to a folder beside the file.
        File exported = program.folder.resolve("shape").toFile();
        program.dialogs.then(exported);
        Program.later(() -> program.gui.exportActionPerformed(null));
        File written = new File(exported.getPath() + ".gxml");
        await(written::exists);
        String text = Files.readString(written.toPath());
        assertTrue(text.contains("<name>Round litz</name>") && text.contains("<Dimension type=\"extra\">"), text);
        // The description appears at most once: first and last index are equal (both -1 if
        // absent).
        assertEquals(text.indexOf("<GeckoDescription"), text.lastIndexOf("<GeckoDescription"), text);
        // The diagram folder and file are named after the shape, not after the chosen export file.
        assertTrue(program.folder.resolve("Round litz_files/Round litz_diagramExtraDimensions.png").toFile().exists());

        // Delete: the windings of the shape go with it.
        int id = (Integer) shape("Round litz").getFieldData("ID");
        // A winding of this shape, so the test can check that Delete removes it too.
        assertTrue(Program.onEdt(() -> program.db.addWinding("Litz 100x0.1", "Maker B", id, "<WindingDimensions>\n</WindingDimensions>")));
        program.dialogs.then("Yes");
        Program.later(() -> program.gui.eighthActionPerformed(null));
        await(() -> shape("Round litz") == null);
        // That winding was the only one, so none remain.
        assertTrue(Program.onEdt(() -> program.db.getWindingGeneralDBRecords().isEmpty()));
        assertEquals(0, (int) Program.onEdt(() -> list.getModel().getSize()));

        // Import the exported file: the shape comes back with its definition and diagrams.
        program.dialogs.then(written);
        Program.later(() -> program.gui.importActionPerformed(null));
        await(() -> shape("Round litz") != null && isPng(shape("Round litz").getFieldData("DIAGRAM_EXTRADIMENSIONS")));
        assertEquals(2, definitions("Round litz"));
        await(() -> Program.onEdt(() -> list.getModel().getSize()) == 1);
    }

    @Test
    @Order(2)
    void refusals() throws Exception {
        // Rename without a selection.
        Program.onEdt(() -> {
            list.clearSelection();
            return null;
        });
        Program.later(() -> program.gui.seventhActionPerformed(null));
        await(() -> "Please select a winding shape first.".equals(program.dialogs.lastMessage()));

        // A name already taken: the database refuses it and no dialog opens.
        program.dialogs.then("=Round litz");
        Program.later(() -> program.gui.sixthActionPerformed(null));
        await(() -> program.dialogs.lastMessage().startsWith("Error with inserting winding type"));
        // Still only the shape from test 1; the refused name added nothing.
        assertEquals(1, (int) Program.onEdt(() -> program.db.getWindingTypeGeneralDBRecords().size()));

        // A delete that is not confirmed keeps the shape.
        Program.onEdt(() -> {
            list.setSelectedIndex(0);
            return null;
        });
        program.dialogs.then("No");
        Program.later(() -> program.gui.eighthActionPerformed(null));
        await(() -> program.dialogs.lastMessage().startsWith("Delete the winding shape Round litz?"));
        // No message follows the refused delete, so a pause gives the handler time before the
        // check.
        Thread.sleep(300);
        assertEquals(1, (int) Program.onEdt(() -> program.db.getWindingTypeGeneralDBRecords().size()));

        // A dimension type other than variable gap, fixed gap, bobbin or extra is refused.
        DimensionListBuilder bad = new DimensionListBuilder(program.db, resource("bad_definition.gxml"));
        // A refused definition gives no content and reports the wrong type.
        assertNull(bad.getContent());
        assertEquals("Wrong type defined, please check!", program.dialogs.lastMessage());
    }
}
