/*
 * Drives the Core shapes tab through one ordered scenario: add Shape A and load its diagrams and
 * definitions in CoreShapeDialog, rename it, export it, save the whole database with a core and
 * bobbin, delete, reopen the saved file, delete again, then import the exported file. The static
 * helpers resource and isPng are shared with the other core tests. The ID read after Add keys the
 * record checks up to the first delete; after that, records are found by name.
 */
package gecko.geckodb.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gecko.geckodb.GeneralDBRecord;
import gecko.geckodb.dimension.DefinitionParser;
import java.io.File;
import java.nio.file.Files;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import org.junit.jupiter.api.Test;

/** Core shapes tab: add, load diagrams and definitions, edit, export, delete with its cores, import. */
class CoreShapeJobTest {

    /**
     * Resources sit under /core on the test classpath; a missing one gives a null URL, and toURI
     * then throws.
     */
    static File resource(String name) throws Exception {
        return new File(CoreShapeJobTest.class.getResource("/core/" + name).toURI());
    }

    /**
     * PNG data starts with one byte and then the letters PNG, so byte 1 is 'P'; only the length
     * and that byte are checked, and anything not a byte array is false.
     */
    static boolean isPng(Object data) {
        return data instanceof byte[] && ((byte[]) data).length > 4 && ((byte[]) data)[1] == 'P';
    }

    @Test
    void coreShapeIsAddedFilledEditedExportedDeletedWithItsCoresAndImported() throws Exception {
        Program program = Program.start();
        GeckoDBGUI gui = program.gui;
        File svg = resource("diagram.svg");
        File definitions = resource("core_type.gxml");
        JTabbedPane tabs = Dialogs.find(gui.getContentPane(), JTabbedPane.class);
        Program.onEdt(() -> { tabs.setSelectedIndex(1); return null; });
        // The message count before Add lets the check below look only at boxes shown by this add.
        int shown = program.dialogs.messages().size();

        // Add: name typed, stackable ticked, OK; then the dialog that loads diagrams and definitions.
        program.dialogs.then("=Shape A", "OK");
        // Started with Program.later because the test then has to fetch the CoreShapeDialog it
        // opens with Program.window.
        Program.later(() -> gui.addCoreTypeActionPerformed(null));
        CoreShapeDialog dialog = Program.window(CoreShapeDialog.class);
        assertFalse(program.dialogs.messages().subList(shown, program.dialogs.messages().size()).toString()
                .contains("Bad"), "no error box for a shape without definitions");
        assertEquals(Boolean.TRUE, Program.onEdt(() -> program.db.getCoreTypeGeneralDBRecord("Shape A").getFieldData("STACKABLE")));
        int id = Program.onEdt(() -> (Integer) program.db.getCoreTypeGeneralDBRecord("Shape A").getFieldData("ID"));

        // Buttons and files pair by index; each file is queued just before its button, so each
        // chooser gets its own file.
        String[] buttons = {"Add Diagram", "Add Diagram (No Bobbin)", "Add Window Definition", "Add Dimensions Definition"};
        File[] files = {svg, svg, definitions, definitions};
        for (int i = 0; i < buttons.length; i++) {
            program.dialogs.then(files[i]);
            String button = buttons[i];
            Program.onEdt(() -> { Dialogs.button(dialog, button).doClick(); return null; });
        }
        // DIAGRAM holds PNG data, while DIAGRAM_NOBOBBIN, checked below, keeps the SVG bytes as
        // chosen.
        assertTrue(isPng(Program.onEdt(() -> program.db.getCoreTypeGeneralDBRecord(id).getFieldData("DIAGRAM"))));
        assertTrue(program.dialogs.messages().contains("Dimensions definition successfully updated!"));
        assertTrue(program.dialogs.messages().contains("Winding Window(s) successfully updated!"));
        Program.onEdt(() -> { Dialogs.button(dialog, "Close").doClick(); return null; });
        assertFalse(dialog.isShowing());
        assertArrayEquals(Files.readAllBytes(svg.toPath()),
                (byte[]) Program.onEdt(() -> program.db.getCoreTypeGeneralDBRecord(id).getFieldData("DIAGRAM_NOBOBBIN")));
        assertNotNull(gui.previewImage, "the shape's diagram is shown beside the list");

        // Edit: new name, stackable unticked.
        program.dialogs.then("=Shape B", "OK");
        // Edit gets the new name and, per the check below, leaves STACKABLE false.
        Program.onEdt(() -> { gui.editCoreTypeActionPerformed(null); return null; });
        GeneralDBRecord edited = Program.onEdt(() -> program.db.getCoreTypeGeneralDBRecord(id));
        assertEquals("Shape B", edited.getFieldData("NAME"));
        assertEquals(Boolean.FALSE, edited.getFieldData("STACKABLE"));

        // Export; Save database with a core of the shape; then delete: the core and its bobbin go with it.
        File exported = new File(program.folder.toFile(), "shape");
        program.dialogs.then(exported);
        Program.onEdt(() -> { gui.exportActionPerformed(null); return null; });
        int coreId = Program.onEdt(() -> {
            // The core and its bobbin are added directly in the database, so the delete below has
            // something to cascade to.
            program.db.addCore("K1", "Maker A", id, "<CoreDimensions>\n<Dimension name=\"A\">0.042</Dimension>\n</CoreDimensions>");
            int core = (Integer) program.db.getCoreGeneralDBRecord("K1").getFieldData("ID");
            program.db.addBobbin("B1", core, "<BobbinDimensions>\n</BobbinDimensions>");
            return core;
        });
        File saved = new File(program.folder.toFile(), "all");
        program.dialogs.then(saved);
        // Saves everything to all.gxml before the delete, for the reopen further down.
        Program.onEdt(() -> { gui.saveDatabaseActionPerformed(null); return null; });
        // Yes answers the delete confirmation.
        program.dialogs.then("Yes");
        Program.onEdt(() -> { gui.deleteCoreTypeActionPerformed(null); return null; });
        // The shape, its core and that core's bobbins must all be gone.
        assertTrue(Program.onEdt(() -> program.db.getCoreTypeGeneralDBRecord(id) == null
                && program.db.getCoreGeneralDBRecord(coreId) == null
                && program.db.getBobbinGeneralDBRecords(coreId).isEmpty()));

        // Open database: the saved file gives back the shape with its core, and no other shape (a
        // shape stored with its definition file's root brought that file's shape in too); then the
        // shape is deleted again.
        program.dialogs.then(new File(saved.getPath() + ".gxml"));
        Program.onEdt(() -> { gui.openDatabaseActionPerformed(null); return null; });
        GeneralDBRecord opened = Program.onEdt(() -> program.db.getCoreGeneralDBRecord("K1"));
        // Exactly one shape, Shape B, comes back from the saved file.
        assertEquals("[Shape B]", Program.onEdt(() -> program.db.getCoreTypeGeneralDBRecords().toString()));
        assertNotNull(opened, "the core comes back");
        // The reopened core's TYPE points at the Shape B record.
        assertEquals("Shape B", Program.onEdt(() -> program.db.getCoreTypeGeneralDBRecord(
                (Integer) opened.getFieldData("TYPE")).getFieldData("NAME")));
        JList<?> list = Dialogs.find((java.awt.Container) tabs.getComponentAt(1), JList.class);
        program.dialogs.then("Yes");
        // The first entry of the Core shapes list is selected before the delete, and Yes confirms
        // it.
        Program.onEdt(() -> { list.setSelectedIndex(0); gui.deleteCoreTypeActionPerformed(null); return null; });

        // Import the exported file: the shape comes back with its diagram and definitions.
        program.dialogs.then(new File(exported.getPath() + ".gxml"));
        Program.onEdt(() -> { gui.importActionPerformed(null); return null; });
        GeneralDBRecord imported = Program.onEdt(() -> program.db.getCoreTypeGeneralDBRecord("Shape B"));
        assertTrue(isPng(imported.getFieldData("DIAGRAM")));
        // STACKABLE comes from the exported shape, false since the edit.
        assertEquals(Boolean.FALSE, imported.getFieldData("STACKABLE"), "its own, not the definition file's");
        // DefinitionParser is given a null database here and still reads the three dimensions.
        assertEquals(3, new DefinitionParser(null, (String) imported.getFieldData("DIMENSIONS"), "dimensions")
                .getDimensions().size());
        assertTrue(new DefinitionParser().checkWindingWindows((String) imported.getFieldData("WINDWINDOW")));
        // The imported shape is shown first in the Core shapes list.
        assertEquals("Shape B", String.valueOf(list.getModel().getElementAt(0)));
        assertTrue(program.dialogs.messages().contains("Core shape: Shape B successfully imported!"));
    }
}
