/*
 * Exercises Open database... and Save database... through their menu items, using one Program
 * shared by all tests whose Dialogs answerer is closed afterwards. click queues the answers and
 * then clicks the named item; content strips the indentation of every line so files compare
 * regardless of layout; counts returns the record counts for eight record kinds in a fixed order.
 * The loaded database is shared, so records opened by one test are still there in the tests run
 * after it, and the refusal tests compare counts before and after.
 */
package gecko.geckodb.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gecko.geckodb.GeckoDB;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** File > Open database... and Save database...: every definition in one .gxml file. */
class DatabaseFileTest {
    static Program program;

    @BeforeAll
    static void start() throws Exception {
        program = Program.start();
    }

    @AfterAll
    static void stop() {
        // Stops the answering thread once every test has run.
        program.dialogs.close();
    }

    static File sample() throws Exception {
        return new File(DatabaseFileTest.class.getResource("/database/all_definitions.gxml").toURI());
    }

    /**
     * Answers are queued before the click because the menu item opens its file chooser and boxes
     * at once.
     */
    static void click(String menuItem, Object... answers) throws Exception {
        program.dialogs.then(answers);
        Program.onEdt(() -> {
            ProgramRun.menuItem(program.gui, menuItem).doClick();
            return null;
        });
    }

    static String content(Path file) throws Exception {
        // (?m) makes ^ match at each line start, so indentation is removed line by line while line
        // breaks stay.
        return new String(Files.readAllBytes(file)).replaceAll("(?m)^\\s+", "");
    }

    static List<Integer> counts(GeckoDB db) {
        // Order: magnetic materials, conductor materials, core shapes, cores, winding types,
        // windings, capacitor series and capacitors.
        return Arrays.asList(db.getMagneticMaterialGeneralDBRecords().size(),
                db.getConductorMaterialGeneralDBRecords().size(), db.getCoreTypeGeneralDBRecords().size(),
                db.getCoreGeneralDBRecords().size(), db.getWindingTypeGeneralDBRecords().size(),
                db.getWindingGeneralDBRecords().size(), db.getCapacitorSeriesGeneralDBRecords().size(),
                db.getCapacitorGeneralDBRecords().size());
    }

    @Test
    void theSampleOpensAndTheSavedDatabaseOpensIntoANewOneWithTheSameContent() throws Exception {
        click("Open database...", sample());
        // The sample holds exactly one record of each kind.
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1, 1, 1), counts(program.db));
        assertEquals("Ferrite 1 (Maker A)", program.gui.secondaryRecordList.getModel().getElementAt(0).toString());
        assertEquals("Copper (Generic)", program.gui.primaryRecordList.getModel().getElementAt(0).toString());

        Path folder = Files.createTempDirectory("geckodb-save");
        // Save adds .gxml to the chosen name, so the file is saved.gxml.
        click("Save database...", folder.resolve("saved").toFile());
        String saved = content(folder.resolve("saved.gxml"));
        for (String part : new String[]{"<name>Ferrite 1</name>", "<SteinmetzParameters>", "<name>Copper</name>",
            "<name>E 42</name>", "<name>E 42 F1</name>", "<name>Bobbin 1</name>", "<name>Round litz</name>",
            "<name>Litz 100x0.1</name>", "<name>Series S1</name>", "<name>Cap 10u</name>"}) {
            assertTrue(saved.contains(part), part);
        }

        // A new database, in a JVM of its own, opens the saved file and saves it again.
        List<String> run = ProgramRun.run(folder.resolve("new/app"), "Open database...="
                + folder.resolve("saved.gxml"), "Save database...=" + folder.resolve("new/again"), "Exit");
        assertEquals("exit code 0", run.get(0), run.toString());
        // Saving again from the new database must give the same content, ignoring indentation.
        assertEquals(saved, content(folder.resolve("new/again.gxml")));
    }

    @Test
    void aFileWithoutTheGeckoDescriptionRootIsRefused() throws Exception {
        List<Integer> before = counts(program.db);
        Path file = Files.createTempFile("geckodb", ".gxml");
        Files.write(file, "<CoreMaterial><name>X</name></CoreMaterial>".getBytes());
        int shown = program.dialogs.messages().size();

        click("Open database...", file.toFile());
        // The first message shown after the click is the root refusal.
        assertTrue(program.dialogs.messages().get(shown).startsWith("File do not contain root element"));
        // The refused file adds nothing: every count is as before.
        assertEquals(before, counts(program.db));
    }

    @Test
    void aRootWithoutAVersionOpens() throws Exception {
        // The copy with no v attribute is written beside the sample and deleted in finally even if
        // opening fails.
        File bare = new File(sample().getParentFile(), "bare_root.gxml");
        Files.write(bare.toPath(), new String(Files.readAllBytes(sample().toPath()))
                .replace("<GeckoDescription v=\"0.7\">", "<GeckoDescription>").getBytes());
        try {
            click("Open database...", bare);
        } finally {
            bare.delete();
        }
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1, 1, 1), counts(program.db));
    }

    @Test
    void aCoreShapeWithoutADiagramIsLeftOutAndTheRestSaved() throws Exception {
        // The shape has no diagram, and the finally block removes it so later tests do not see it.
        program.db.addCoreType("No diagram", false);
        Path folder = Files.createTempDirectory("geckodb-save");
        try {
            click("Save database...", folder.resolve("saved").toFile());
        } finally {
            program.db.deleteCoreType((Integer) program.db.getCoreTypeGeneralDBRecord("No diagram").getFieldData("ID"));
        }
        // The warning is matched word for word as the code shows it.
        assertTrue(program.dialogs.messages().contains("Diagram is nod defined, export will be canceled!"));
        assertFalse(content(folder.resolve("saved.gxml")).contains("<name>No diagram</name>"));
    }

    @Test
    void savingOverAnExistingFileAsksAndNoKeepsIt() throws Exception {
        Path file = Files.createTempDirectory("geckodb-save").resolve("old.gxml");
        Files.write(file, "old".getBytes());

        // NO answers the overwrite question, so the file must keep its old content.
        click("Save database...", file.toFile(), "NO");
        assertTrue(program.dialogs.lastMessage().contains("Do You want to overwrite it?"));
        assertEquals("old", new String(Files.readAllBytes(file)));
    }
}
