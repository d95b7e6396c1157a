/*
 * Exercises the capacitor series dialog through the running window and checks its effects on the
 * database and on the Capacitors tab. One Program is started for the whole class, so all tests
 * share one database and each uses series names of its own. Each test opens the dialog with
 * openSeriesDialog, presses buttons and sets text on the event thread, and answers file choosers
 * by queuing files with program.dialogs.then first. Private fields of the dialog, such as
 * nameField and diagramImage, are reached by reflection through field. Stored series data are byte
 * arrays, read back as text with text.
 */
package gecko.geckodb.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gecko.geckodb.GeneralDBRecord;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The capacitor series dialog, opened with Series... on the Capacitors tab. */
class CapacitorSeriesTest {
    /**
     * Made absolute so chooser answers do not depend on how later code resolves relative paths.
     */
    static final File DATA = new File("src/test/resources/capacitors").getAbsoluteFile();
    /**
     * Shared by every test in the class, so series left by one test stay visible to the others.
     */
    static Program program;

    @BeforeAll
    static void start() throws Exception {
        program = Program.start();
    }

    @AfterAll
    static void dropRenderedDiagram() {
        // Add Schematic renders the SVG through out.png in the working directory.
        new File("out.png").delete();
    }

    @Test
    void seriesIsAddedGivenADiagramModifiedExportedDeletedAndImportedAgain() throws Exception {
        // The Add New form leaves leakage switched on, so the leakage text is saved and USELEAKAGE
        // becomes TRUE without touching the check box.
        CapacitorSeriesDialog dialog = openSeriesDialog();
        click(dialog, "Add New");
        type(dialog, "nameField", "Series T");
        type(dialog, "tanDeltaText", "450 0.002\n400 0.003");
        type(dialog, "leakageText", "450 0.01 3.0");
        click(dialog, "Save");
        GeneralDBRecord series = program.db.getCapacitorSeriesGeneralDBRecord("Series T");
        // The tan delta and leakage tables are stored exactly as typed, newlines included, as
        // bytes.
        assertEquals("450 0.002\n400 0.003", text(series, "TANDELTADATA"));
        assertEquals(Boolean.TRUE, series.getFieldData("USELEAKAGE"));
        assertEquals("450 0.01 3.0", text(series, "LEAKAGEDATA"));

        select(dialog, "Series T");
        // The queued .svg is the file the Add Schematic chooser returns; the stored DIAGRAM must
        // decode as an image with ImageIO, so the SVG is kept as rendered pixels.
        program.dialogs.then(new File(DATA, "series.svg"));
        click(dialog, "Add Schematic");
        byte[] png = (byte[]) program.db.getCapacitorSeriesGeneralDBRecord("Series T").getFieldData("DIAGRAM");
        assertNotNull(ImageIO.read(new ByteArrayInputStream(png)));

        click(dialog, "Modify");
        type(dialog, "nameField", "Series T2");
        click(dialog, "Save");
        // Modify with a new name renames the series: nothing is left under the old name.
        assertNull(program.db.getCapacitorSeriesGeneralDBRecord("Series T"));

        select(dialog, "Series T2");
        // The chooser is answered with a path without extension, and the export writes it with
        // ".gxml" appended.
        File exported = new File(program.folder.toFile(), "series");
        program.dialogs.then(exported);
        click(dialog, "Export");
        String xml = new String(Files.readAllBytes(new File(exported.getPath() + ".gxml").toPath()));
        assertTrue(xml.contains("<name>Series T2</name>"), xml);
        // Tan delta voltages are written as numbers, 400 becoming 400.0, while leakage voltages
        // keep their typed form, 450 staying 450; both tables are nested four tabs deep.
        assertTrue(xml.contains("<RatedVoltage>400.0</RatedVoltage>\n\t\t\t\t<TanDelta>0.003</TanDelta>"), xml);
        assertTrue(xml.contains("<RatedVoltage>450</RatedVoltage>\n\t\t\t\t<CoeffA>0.01</CoeffA>"), xml);

        // The panel no longer repaints the diagram once it is deleted.
        click(dialog, "Delete Schematic");
        // Deleting the schematic stores an empty array, length 0, not null, and clears the
        // dialog's cached image.
        assertEquals(0, ((byte[]) program.db.getCapacitorSeriesGeneralDBRecord("Series T2").getFieldData("DIAGRAM")).length);
        assertNull(field(dialog, "diagramImage"));

        click(dialog, "Delete");
        assertNull(program.db.getCapacitorSeriesGeneralDBRecord("Series T2"));
        program.dialogs.then(new File(exported.getPath() + ".gxml"));
        click(dialog, "Import");
        GeneralDBRecord imported = program.db.getCapacitorSeriesGeneralDBRecord("Series T2");
        // Importing reformats the tables: columns come back tab-separated and tan delta voltages
        // as 450.0 and 400.0, while leakage keeps 450. The diagram bytes match the PNG stored
        // before export.
        assertEquals("450.0\t0.002\n400.0\t0.003", text(imported, "TANDELTADATA"));
        assertEquals("450\t0.01\t3.0", text(imported, "LEAKAGEDATA"));
        assertArrayEquals(png, (byte[]) imported.getFieldData("DIAGRAM"));
        assertTrue(program.dialogs.lastMessage().contains("Series T2 successfully imported"));
        select(dialog, "Series T2");

        click(dialog, "Close");
        assertFalse(dialog.isShowing());
        // After Close the Capacitors tab's series combo box must list the renamed series;
        // seriesChoices reads it on the event thread.
        assertTrue(seriesChoices().contains("Series T2"), seriesChoices());
    }

    @Test
    void modifyNeedsASeriesAndDiscardGoesBackToTheStoredOne() throws Exception {
        // The series is written straight to the database, with leakage off and no diagram, so the
        // dialog has it in its list when it opens.
        program.db.addCapacitorSeries("Series D", "100 0.01".getBytes(), false, new byte[0]);
        CapacitorSeriesDialog dialog = openSeriesDialog();
        click(dialog, "Modify");
        // With nothing selected, Modify refuses with a message instead of entering edit mode.
        assertEquals("You must select a series first!", program.dialogs.lastMessage());

        select(dialog, "Series D");
        // For a series stored without leakage the leakage text area shows this sentence instead of
        // data.
        assertEquals("This series has negligible leakage current.", field(dialog, "leakageText", JTextComponent.class).getText());
        click(dialog, "Modify");
        type(dialog, "nameField", "Series X");
        type(dialog, "tanDeltaText", "1 2");
        click(dialog, "Discard");
        // Discard restores both fields from the stored record, and nothing was saved under the
        // typed name.
        assertEquals("Series D", field(dialog, "nameField", JTextComponent.class).getText());
        assertEquals("100 0.01", field(dialog, "tanDeltaText", JTextComponent.class).getText());
        assertNull(program.db.getCapacitorSeriesGeneralDBRecord("Series X"));
        click(dialog, "Close");
    }

    @Test
    void leakageSwitchedOffStoresNoLeakageData() throws Exception {
        CapacitorSeriesDialog dialog = openSeriesDialog();
        click(dialog, "Add New");
        type(dialog, "nameField", "Series N");
        Program.onEdt(() -> {
            // One click switches leakage off, since the Add New form starts with it on.
            field(dialog, "leakageCheckBox", JCheckBox.class).doClick();
            return null;
        });
        type(dialog, "leakageText", "450 0.01 3.0");
        click(dialog, "Save");
        GeneralDBRecord series = program.db.getCapacitorSeriesGeneralDBRecord("Series N");
        assertEquals(Boolean.FALSE, series.getFieldData("USELEAKAGE"));
        // Text typed while leakage is off is dropped: LEAKAGEDATA is stored as an empty array.
        assertEquals("", text(series, "LEAKAGEDATA"));
        click(dialog, "Close");
    }

    @Test
    void theSelectedCapacitorsSeriesIsShownAndDeletingItDeletesItsCapacitors() throws Exception {
        program.db.addCapacitorSeries("Series C", new byte[0], false, new byte[0]);
        int id = (Integer) program.db.getCapacitorSeriesGeneralDBRecord("Series C").getFieldData("ID");
        // A capacitor in the new series, so deleting the series can be seen to take the capacitor
        // with it.
        program.db.addCapacitor("Cap C", "Maker", id, 1e-6, 400, 1e-6, 0.01, false, 0, 0);
        JList<?> capacitors = Dialogs.find(capacitorTab(), JList.class);
        Program.onEdt(() -> {
            // The combo boxes are refilled first so the capacitor list holds Cap C before it is
            // selected.
            program.gui.initCapacitorComboBoxes();
            capacitors.setSelectedIndex(indexOf(capacitors, "Cap C"));
            return null;
        });

        CapacitorSeriesDialog dialog = openSeriesDialog();
        // With Cap C selected in the main window, the dialog opens already showing Cap C's series.
        assertEquals("Series C", field(dialog, "nameField", JTextComponent.class).getText());
        click(dialog, "Delete");
        assertNull(program.db.getCapacitorGeneralDBRecord("Cap C"));
        click(dialog, "Close");
        // Closing the dialog refreshes the main list, where Cap C is no longer found and indexOf
        // returns -1.
        assertEquals(-1, indexOf(capacitors, "Cap C"));
    }

    /**
     * The action that opens the dialog is queued with Program.later, and Program.window then
     * returns the dialog once it is shown.
     */
    static CapacitorSeriesDialog openSeriesDialog() throws Exception {
        Program.later(() -> program.gui.onActionF(null));
        return Program.window(CapacitorSeriesDialog.class);
    }

    /** Clicks a button of the dialog; message boxes and file choosers it opens are answered. */
    static void click(CapacitorSeriesDialog dialog, String text) throws Exception {
        Program.onEdt(() -> {
            Dialogs.button(dialog, text).doClick();
            return null;
        });
    }

    /**
     * Finds the dialog's private text component by field name and sets its text on the event
     * thread.
     */
    static void type(CapacitorSeriesDialog dialog, String name, String text) throws Exception {
        Program.onEdt(() -> {
            field(dialog, name, JTextComponent.class).setText(text);
            return null;
        });
    }

    /**
     * Selects the entry whose text equals the series name; with no match indexOf gives -1.
     */
    static void select(CapacitorSeriesDialog dialog, String series) throws Exception {
        JList<?> list = Dialogs.find(dialog, JList.class);
        Program.onEdt(() -> {
            list.setSelectedIndex(indexOf(list, series));
            return null;
        });
    }

    /**
     * Linear search comparing each element's toString with the text; returns the first matching
     * index, or -1 when the list is empty or none matches.
     */
    static int indexOf(JList<?> list, String text) {
        for (int i = 0; i < list.getModel().getSize(); i++) {
            if (text.equals(list.getModel().getElementAt(i).toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Read on the event thread, after the main window has refilled the combo box. */
    static String seriesChoices() throws Exception {
        return Program.onEdt(() -> {
            JComboBox<?> combo = Dialogs.find(capacitorTab(), JComboBox.class);
            StringBuilder choices = new StringBuilder();
            for (int i = 0; i < combo.getItemCount(); i++) {
                // Each item is followed by ';', so a membership check can use contains on the
                // joined text.
                choices.append(combo.getItemAt(i)).append(';');
            }
            return choices.toString();
        });
    }

    static java.awt.Container capacitorTab() {
        JTabbedPane tabs = Dialogs.find(program.gui.getContentPane(), JTabbedPane.class);
        // The tab is found by its title, so the lookup does not depend on the tab order.
        return (java.awt.Container) tabs.getComponentAt(tabs.indexOfTab("Capacitors"));
    }

    static String text(GeneralDBRecord record, String name) {
        // Decodes a stored byte array with the platform default charset; a null field would throw
        // NullPointerException.
        return new String((byte[]) record.getFieldData(name));
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses, so the
        // field must be declared there; setAccessible lets a private field be read.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static <T> T field(Object owner, String name, Class<T> type) throws Exception {
        // Casts the field's value to the requested type, throwing ClassCastException if it is of
        // another type.
        return type.cast(field(owner, name));
    }
}
