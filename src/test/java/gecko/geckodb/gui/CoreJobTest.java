/*
 * Drives the Cores tab of a started GeckoDBGUI through its action handlers, with the Dialogs
 * answerer closing each modal box from its queue, and checks the database after every step. The
 * helpers select and names read and set a JList inside Program.onEdt. The single test depends on
 * its order: a core shape with definitions is imported before Add, the core made by Add is renamed
 * by Edit, and the ID read after that edit keys the diagram, datasheet and delete checks.
 */
package gecko.geckodb.gui;

import static gecko.geckodb.gui.CoreShapeJobTest.isPng;
import static gecko.geckodb.gui.CoreShapeJobTest.resource;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gecko.geckodb.GeneralDBRecord;
import gecko.geckodb.dimension.DimensionParser;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import org.junit.jupiter.api.Test;

/** Cores tab: add, edit, diagram, datasheet, filter and sort, import and export, delete. */
class CoreJobTest {

    /**
     * Selects each entry whose string form equals name; every setSelectedIndex replaces the
     * selection, so with duplicates the last match stays selected, and with no match the selection
     * is left as it was.
     */
    static void select(JList<?> list, String name) throws Exception {
        Program.onEdt(() -> {
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (name.equals(String.valueOf(list.getModel().getElementAt(i)))) {
                    list.setSelectedIndex(i);
                }
            }
            // The null return gives the block a value, as Program.onEdt takes blocks that return
            // one.
            return null;
        });
    }

    /**
     * Entries come back in model order, which is the order the filter and sort assertions compare.
     */
    static List<String> names(JList<?> list) throws Exception {
        return Program.onEdt(() -> {
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                names.add(String.valueOf(list.getModel().getElementAt(i)));
            }
            return names;
        });
    }

    @Test
    void coreIsAddedEditedShownFilteredSortedImportedExportedAndDeleted() throws Exception {
        Program program = Program.start();
        GeckoDBGUI gui = program.gui;
        JTabbedPane tabs = Dialogs.find(gui.getContentPane(), JTabbedPane.class);
        // Z shape has no dimension definitions and sorts after E 42 by name, so Add still lands on
        // E 42, and the Z1 core added on it later shows whether the shape filter hides other
        // shapes.
        Program.onEdt(() -> program.db.addCoreType("Z shape", false));
        // The import runs while tab 1 is selected, which is how core_type.gxml brings in the E 42
        // shape with its definitions.
        Program.onEdt(() -> { tabs.setSelectedIndex(1); return null; });
        program.dialogs.then(resource("core_type.gxml"));
        Program.onEdt(() -> { gui.importActionPerformed(null); return null; });
        // Tab 2 holds the Cores tab; the first JList found in it is the list of cores.
        Program.onEdt(() -> { tabs.setSelectedIndex(2); return null; });
        Container tab = (Container) tabs.getComponentAt(2);
        JList<?> cores = Dialogs.find(tab, JList.class);

        // Add on the first shape, E 42: one value per dimension it defines, in mm; an empty one is 0.
        program.dialogs.then("=K1", "OK", "=42");
        // The queued answers are used in order: the name box gets K1, the next box is closed with
        // OK, and the value form gets 42 in its first field, which the record below shows as A.
        Program.onEdt(() -> { gui.addCoreActionPerformed(null); return null; });
        DimensionParser stored = new DimensionParser(Program.onEdt(
                () -> (String) program.db.getCoreGeneralDBRecord("K1").getFieldData("DIMENSIONS")));
        // 42 typed in mm is stored as 0.042; the 1e-12 tolerance covers floating-point rounding in
        // that conversion.
        assertEquals(0.042, stored.getDimensionValue("A"), 1e-12);
        assertEquals(0.0, stored.getDimensionValue("g"));
        // -1 is what getDimensionValue gives for a name with no stored value.
        assertEquals(-1, stored.getDimensionValue("t"), "bobbin dimensions belong to the bobbins");

        // Edit renames K1 to K2 and sets A to 43 mm, read back as 0.043.
        program.dialogs.then("=K2", "OK", "=43");
        Program.onEdt(() -> { gui.editCoreActionPerformed(null); return null; });
        GeneralDBRecord edited = Program.onEdt(() -> program.db.getCoreGeneralDBRecord("K2"));
        assertEquals(0.043, new DimensionParser((String) edited.getFieldData("DIMENSIONS")).getDimensionValue("A"), 1e-12);
        // The ID survives the rename and keys the diagram, datasheet and delete checks below.
        int id = (Integer) edited.getFieldData("ID");

        // Diagram... opens ParentCoreShapeTab, which stores a new schematic; the tab then shows it.
        Program.later(() -> gui.showDiagramActionPerformed(null));
        // The action is started with Program.later and the window it opens is then fetched with
        // Program.window, instead of running the action inside Program.onEdt.
        ParentCoreShapeTab diagram = Program.window(ParentCoreShapeTab.class);
        // The file is queued before the click so the chooser opened by Add New Schematic gets
        // diagram.svg.
        program.dialogs.then(resource("diagram.svg"));
        Program.onEdt(() -> { Dialogs.button(diagram, "Add New Schematic").doClick(); return null; });
        Program.onEdt(() -> { Dialogs.button(diagram, "Close").doClick(); return null; });
        // isPng passing means the SVG chosen was stored as PNG data in DIAGRAM.
        assertTrue(isPng(Program.onEdt(() -> program.db.getCoreGeneralDBRecord(id).getFieldData("DIAGRAM"))));
        assertNotNull(gui.previewImage);

        // fifthActionPerformed opens the DatasheetDialog that Program.window then looks up.
        Program.later(() -> gui.fifthActionPerformed(null));
        DatasheetDialog datasheet = Program.window(DatasheetDialog.class);
        program.dialogs.then(resource("datasheet.pdf"));
        Program.onEdt(() -> { Dialogs.button(datasheet, "Add datasheet").doClick(); datasheet.dispose(); return null; });
        // The stored datasheet must equal the chosen PDF byte for byte.
        assertArrayEquals(Files.readAllBytes(resource("datasheet.pdf").toPath()), (byte[]) Program.onEdt(
                () -> program.db.getCoreDatasheetGeneralDBRecord(id).getFieldData("DATASHEET")));

        // Import a core with a bobbin and CM leakage data, then export it again.
        program.dialogs.then(resource("core.gxml"));
        Program.onEdt(() -> { gui.importActionPerformed(null); return null; });
        // Export adds .gxml to the chosen path, so the file read below is core.gxml in the test
        // folder.
        File exported = new File(program.folder.toFile(), "core");
        // The imported core must be selected so that Export writes it.
        select(cores, "E 42 F1");
        program.dialogs.then(exported);
        Program.onEdt(() -> { gui.exportActionPerformed(null); return null; });
        String text = new String(Files.readAllBytes(new File(exported.getPath() + ".gxml").toPath()));
        // Each part covers one area of the imported core: manufacturer, bobbin name, a bobbin
        // dimension, stack count and AL.
        for (String part : new String[]{"<manufacturer>Maker A</manufacturer>", "<name>Bobbin 1</name>",
            "<Dimension name=\"t\">0.001</Dimension>", "<stack>2</stack>", "<AL>4800.0</AL>"}) {
            assertTrue(text.contains(part), part + " in\n" + text);
        }

        // Imported again: a new name cancelled imports nothing; an overwrite whose bobbin diagram is
        // missing keeps the stored bobbin.
        program.dialogs.then(resource("core.gxml"), "Save under new name", "Cancel");
        // Cancel in the new-name step stops the import, so no E 42 F1_2 record exists.
        Program.onEdt(() -> { gui.importActionPerformed(null); return null; });
        assertNull(Program.onEdt(() -> program.db.getCoreGeneralDBRecord("E 42 F1_2")));
        // The diagram and datasheet are copied beside an edited core.gxml, so the only file the
        // import cannot find is missing.svg; the three leading tabs in the pattern restrict the
        // replace to the Diagram element at that indentation.
        File again = Files.createDirectory(program.folder.resolve("again")).toFile();
        for (String name : new String[]{"diagram.svg", "datasheet.pdf"}) {
            Files.copy(resource(name).toPath(), new File(again, name).toPath());
        }
        Files.write(new File(again, "core.gxml").toPath(), new String(Files.readAllBytes(resource("core.gxml").toPath()))
                .replace("\t\t\t<Diagram>diagram.svg</Diagram>", "\t\t\t<Diagram>missing.svg</Diagram>").getBytes());
        program.dialogs.then(new File(again, "core.gxml"), "Overwrite");
        Program.onEdt(() -> { gui.importActionPerformed(null); return null; });
        // The message box shown during the import names the file that could not be found.
        assertTrue(program.dialogs.lastMessage().contains("missing.svg"), program.dialogs.lastMessage());
        // The bobbin is looked up under the ID of the overwritten core, so it must still hang off
        // that record.
        int imported = Program.onEdt(() -> (Integer) program.db.getCoreGeneralDBRecord("E 42 F1").getFieldData("ID"));
        assertNotNull(Program.onEdt(() -> program.db.getBobbinGeneralDBRecord(imported, "Bobbin 1")));

        // Filter by core shape, then sort that shape's cores by manufacturer.
        Program.onEdt(() -> {
            // K0 goes on E 42 and Z1 on Z shape, so the filter has one core to hide; the addCore
            // result only gives the block a value.
            program.db.addCore("K0", "Maker B", (Integer) program.db.getCoreTypeGeneralDBRecord("E 42").getFieldData("ID"), "");
            return program.db.addCore("Z1", "Maker C",
                    (Integer) program.db.getCoreTypeGeneralDBRecord("Z shape").getFieldData("ID"), "");
        });
        JComboBox<?> shapes = Dialogs.find(tab, JComboBox.class);
        // Index 1 of the shape box picks E 42, which lists its three cores in name order and hides
        // Z1.
        Program.onEdt(() -> { shapes.setSelectedIndex(1); return null; });
        assertEquals("[E 42 F1, K0, K2]", names(cores).toString());
        // With the box ticked, K0 by Maker B comes after E 42 F1 by Maker A.
        Program.onEdt(() -> { Dialogs.find(tab, JCheckBox.class).doClick(); return null; });
        assertEquals("[K2, E 42 F1, K0]", names(cores).toString());
        // Index 0 lists the cores of all shapes, here back in name order.
        Program.onEdt(() -> { shapes.setSelectedIndex(0); return null; });
        assertEquals("[E 42 F1, K0, K2, Z1]", names(cores).toString());

        // Delete: its datasheet goes with it.
        select(cores, "K2");
        // Yes answers the delete confirmation.
        program.dialogs.then("Yes");
        Program.onEdt(() -> { gui.deleteCoreActionPerformed(null); return null; });
        assertEquals("[E 42 F1, K0, Z1]", names(cores).toString());
        // The datasheet record for the deleted core's ID is gone too.
        assertNull(Program.onEdt(() -> program.db.getCoreDatasheetGeneralDBRecord(id)));
    }
}
