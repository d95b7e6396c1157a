/*
 * Drives the GeckoDB main window through the Program helpers to add, import, modify, plot, export
 * and delete the B-H curves of a magnetic material. All tests share one started Program and the
 * N87 record created once in start, so stored curves persist between tests. Swing access goes
 * through onEdt, dialogs are awaited with window and waitFor, and file choosers are answered ahead
 * of time with dialogs.then.
 */
package gecko.geckodb.gui;

import static gecko.geckodb.gui.Program.click;
import static gecko.geckodb.gui.Program.field;
import static gecko.geckodb.gui.Program.later;
import static gecko.geckodb.gui.Program.onEdt;
import static gecko.geckodb.gui.Program.waitFor;
import static gecko.geckodb.gui.Program.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gecko.geckodb.DBRecord;
import gecko.geckodb.GeneralDBRecord;
import java.io.File;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.math.plot.Plot2DPanel;

/** The initial and extracted B-H curves of a magnetic material, from the main window's buttons. */
class BHCurvesTest {
    /**
     * Holds the fixture files the imports read: initial_bh.txt, extracted_bh.txt, bh_setup.txt and
     * n87.gxml.
     */
    static final File DATA = new File("src/test/resources/material-data");
    static Program program;
    static DBRecord material;

    /**
     * Runs once for the whole class, so every test sees the same program, database and N87
     * material.
     */
    @BeforeAll
    static void start() throws Exception {
        program = Program.start();
        material = program.addMagneticMaterial("N87", "TDK");
    }

    /**
     * Reads curve records straight from the database by material ID, without going through the GUI
     * list; true selects initial curves and false selects extracted ones.
     */
    static List curves(boolean initial) {
        return initial ? program.db.getInitialBHCurves(material.getID()) : program.db.getExtractedBHCurves(material.getID());
    }

    /** Opens "Add New" of the curve list and types three points. */
    static BHCurveDialog typeCurve(ActionPanel panel, String temperature, String frequency) throws Exception {
        click(panel, "Add New");
        BHCurveDialog add = window(BHCurveDialog.class);
        // Touches Swing components only on the event thread; the lambda returns null because onEdt
        // expects a result.
        onEdt(() -> {
            JTable table = Dialogs.find(add, JTable.class);
            // Fills rows 0 to 2 of the point table, with column 0 taking the first number of each
            // stored pair; for example, row 0 is stored as 0.1,20.0.
            double[][] points = {{0.1, 20}, {0.2, 35}, {0.3, 60}};
            for (int row = 0; row < points.length; row++) {
                table.setValueAt(points[row][0], row, 0);
                table.setValueAt(points[row][1], row, 1);
            }
            ((JTextField) field(add, "temperatureField")).setText(temperature);
            ((JTextField) field(add, "frequencyField")).setText(frequency);
            return null;
        });
        // Returns the dialog without submitting it, so each caller chooses to add, import or
        // cancel.
        return add;
    }

    /** Chooses the import source of the add dialog and presses "Import From:". */
    static void importFrom(BHCurveDialog add, String source, File file) throws Exception {
        onEdt(() -> {
            ((JComboBox) field(add, "importSourceComboBox")).setSelectedItem(source);
            return null;
        });
        // Queues the chooser answer before the click that opens the chooser; plain-text imports
        // pass null and are fed afterwards through importText.
        if (file != null) {
            program.dialogs.then(file);
        }
        click(add, "Import From:");
    }

    static int listSize(ActionPanel panel) throws Exception {
        return onEdt(() -> panel.curveList.getModel().getSize());
    }

    @Test
    void initialCurvesAreTypedImportedModifiedPlottedExportedAndDeleted() throws Exception {
        program.selectMaterial("N87");
        // The handler starts through later, and window then waits for the ActionPanel it shows.
        later(() -> program.gui.onInsertInitialBh(null));
        ActionPanel panel = window(ActionPanel.class);
        // Relies on N87 having no initial curves when this test begins.
        assertEquals(0, listSize(panel));

        // typed
        BHCurveDialog add = typeCurve(panel, "25", "");
        click(add, "Add Entered Data");
        // Polls until the panel is showing again and holds one entry, meaning the add dialog has
        // stored the curve and returned.
        waitFor(() -> panel.isShowing() && panel.curveList.getModel().getSize() == 1);
        assertTrue(program.dialogs.lastMessage().startsWith("Successfully added initial BH curve at 25.0"));
        // Stores typed points as BHCURVE bytes: one comma-separated pair per line, with Double
        // formatting (20 becomes 20.0) and no trailing newline.
        assertEquals("0.1,20.0\n0.2,35.0\n0.3,60.0", new String((byte[]) ((GeneralDBRecord) curves(true).get(0)).getFieldData("BHCURVE")));

        // plain text: two curves (25 and 60 °C) read into the editor, which stores each
        click(panel, "Add New");
        importFrom(window(BHCurveDialog.class), "Plain-text file", null);
        // importText gives the text file to the editor that the plain-text import opens; storing
        // from that editor takes the list from 1 to 3 entries.
        program.importText(new File(DATA, "initial_bh.txt"));
        InitialBHCurvesDialog editor = window(InitialBHCurvesDialog.class);
        assertTrue(onEdt(() -> Dialogs.find(editor, javax.swing.JTextArea.class).getText()).startsWith("(40.0 : 0.1, 20.0)\n"));
        click(editor, "Add to Database");
        waitFor(() -> panel.isShowing() && panel.curveList.getModel().getSize() == 3);

        // .gxml
        click(panel, "Add New");
        add = window(BHCurveDialog.class);
        importFrom(add, "GeckoDescription file", new File(DATA, "n87.gxml"));
        // The .gxml import stores its curves itself and reports with a message containing this
        // text; the 100-degree curve is then read directly from the database.
        program.awaitMessage("old initial BH curves");
        assertTrue(new String((byte[]) program.db.getInitialBHCurve(material.getID(), 100).getFieldData("BHCURVE")).startsWith("0.1,25.0\n0.2,40.0"));
        click(add, "Cancel");
        // Cancel closes the add dialog, and the list is then expected to show the imported curve
        // as a fourth entry.
        waitFor(() -> panel.isShowing() && panel.curveList.getModel().getSize() == 4);

        // plot and modify the first curve (25 °C)
        onEdt(() -> {
            panel.curveList.setSelectedIndex(0);
            return null;
        });
        // Selecting one entry plots exactly one curve in the panel's Plot2DPanel.
        assertEquals(1, onEdt(() -> Dialogs.find(panel, Plot2DPanel.class).getPlots().size()));
        click(panel, "Modify");
        TypedInputPanel modify = window(TypedInputPanel.class);
        onEdt(() -> {
            ((JTextField) field(modify, "temperatureField")).setText("30");
            Dialogs.button(modify, "Apply Changes").doClick();
            return null;
        });
        assertTrue(program.dialogs.lastMessage().startsWith("Successfully modified initial BH curve at 30.0"));
        // The edit changed the selected curve's temperature to 30, so a lookup at 30 finds it.
        assertTrue(program.db.getInitialBHCurve(material.getID(), 30) != null);

        // export
        File export = new File(program.folder.toFile(), "initial");
        // Queues the export file before the click so the save chooser receives it;
        // Program.exported then returns the written text.
        program.dialogs.then(export);
        click(panel, "Export curves");
        String xml = Program.exported(export);
        // The export contains the 100-degree curve that came from the .gxml import.
        assertTrue(xml.contains("<InitialBH temp=\"100.0\">"), xml);

        // delete
        onEdt(() -> {
            panel.curveList.setSelectedIndex(0);
            Dialogs.button(panel, "Delete").doClick();
            return null;
        });
        // Deleting one of four curves leaves three, both in the database and in the panel list.
        assertEquals(3, curves(true).size());
        assertEquals(3, listSize(panel));
        onEdt(() -> {
            // Disposes the panel so later tests open a fresh one.
            panel.dispose();
            return null;
        });
    }
    @Test
    void extractedCurvesAreTypedImportedModifiedPlottedExportedAndDeleted() throws Exception {
        program.selectMaterial("N87");
        // Opens the extracted-curve panel, whose entries carry a frequency as well as a
        // temperature.
        later(() -> program.gui.onSelectExtractedBhByMaterial(null));
        ActionPanel panel = window(ActionPanel.class);

        // typed, with its frequency
        BHCurveDialog add = typeCurve(panel, "25", "1000");
        click(add, "Add Entered Data");
        waitFor(() -> panel.isShowing() && panel.curveList.getModel().getSize() == 1);
        // Each list entry shows temperature and frequency with one decimal each.
        assertEquals("T = 25.0\u00b0C, f = 1000.0 Hz", onEdt(() -> panel.curveList.getModel().getElementAt(0)));

        // plain text
        click(panel, "Add New");
        importFrom(window(BHCurveDialog.class), "Plain-text file", null);
        program.importText(new File(DATA, "extracted_bh.txt"));
        ExtractedBHCurvesDialog editor = window(ExtractedBHCurvesDialog.class);
        click(editor, "Add to Database");
        // The plain-text editor adds one curve here, so the list grows from 1 to 2.
        waitFor(() -> panel.isShowing() && panel.curveList.getModel().getSize() == 2);

        // loss measurement setup file: 25 °C, 100 kHz in the file's kHz become 100000 Hz
        click(panel, "Add New");
        importFrom(window(BHCurveDialog.class), "Loss Measurement Setup file", new File(DATA, "bh_setup.txt"));
        editor = window(ExtractedBHCurvesDialog.class);
        click(editor, "Add to Database");
        waitFor(() -> panel.isShowing() && panel.curveList.getModel().getSize() == 3);
        // Unlike the typed curve, the curve from the setup file is stored with a trailing newline.
        assertEquals("0.1,20.0\n0.2,35.0\n0.3,60.0\n", new String((byte[]) program.db
                .getExtractedBHCurve(material.getID(), 25, 100000).getFieldData("BHCURVE")));

        // .gxml
        click(panel, "Add New");
        add = window(BHCurveDialog.class);
        importFrom(add, "GeckoDescription file", new File(DATA, "n87.gxml"));
        program.awaitMessage("old extracted BH curves");
        // The .gxml import stores an extracted curve at 100 degrees and 50000 Hz.
        assertTrue(new String((byte[]) program.db.getExtractedBHCurve(material.getID(), 100, 50000).getFieldData("BHCURVE")).startsWith("0.1,22.0\n0.2,41.0"));
        click(add, "Cancel");
        waitFor(() -> panel.isShowing() && panel.curveList.getModel().getSize() == 4);

        // plot and modify the first curve
        onEdt(() -> {
            panel.curveList.setSelectedIndex(0);
            return null;
        });
        assertEquals(1, onEdt(() -> Dialogs.find(panel, Plot2DPanel.class).getPlots().size()));
        // Reads the first record before Modify so its TEMP value can find the curve after its
        // frequency changes to 2000.
        GeneralDBRecord first = (GeneralDBRecord) curves(false).get(0);
        click(panel, "Modify");
        TypedInputPanel modify = window(TypedInputPanel.class);
        onEdt(() -> {
            ((JTextField) field(modify, "frequencyField")).setText("2000");
            Dialogs.button(modify, "Apply Changes").doClick();
            return null;
        });
        assertTrue(program.db.getExtractedBHCurve(material.getID(), (Double) first.getFieldData("TEMP"), 2000) != null);

        // export
        File export = new File(program.folder.toFile(), "extracted");
        program.dialogs.then(export);
        click(panel, "Export curves");
        // The export includes the curve from the setup file, at 25 degrees and 100000 Hz.
        assertTrue(Program.exported(export).contains("<ExtractedBH temp=\"25.0\" freq=\"100000.0\">"));

        // delete
        onEdt(() -> {
            panel.curveList.setSelectedIndex(0);
            Dialogs.button(panel, "Delete").doClick();
            panel.dispose();
            return null;
        });
        // After deletion only the database count is checked, because the panel is disposed in the
        // same event-thread block.
        assertEquals(3, curves(false).size());
    }
    @Test
    void aCurveNeedsNumbersAndThreePointsAndFilesOfTheSelectedMaterial() throws Exception {
        // Adds N97, which the checks below use as the selected material, so the N87 files are
        // rejected.
        program.addMagneticMaterial("N97", "TDK");
        later(() -> program.gui.onSelectExtractedBhByMaterial(null));
        ActionPanel panel = window(ActionPanel.class);
        // "hot" is not a number, so the first add fails with the numeric-field message.
        BHCurveDialog add = typeCurve(panel, "hot", "1000");
        onEdt(() -> {
            Dialogs.button(add, "Add Entered Data").doClick();
            assertTrue(program.dialogs.lastMessage().startsWith("Invalid value in numeric field:"));
            ((JTextField) field(add, "temperatureField")).setText("25");
            // Clearing the second value of row 2 leaves two complete points, which is rejected as
            // too few.
            Dialogs.find(add, JTable.class).setValueAt(null, 2, 1);
            Dialogs.button(add, "Add Entered Data").doClick();
            assertEquals("B-H curve does not contain enough points.", program.dialogs.lastMessage());
            return null;
        });
        importFrom(add, "GeckoDescription file", new File(DATA, "n87.gxml"));
        // The .gxml file describes N87, so the import is refused and stores nothing.
        program.awaitMessage("Material in .gxml file doesn't match selected material!");
        importFrom(add, "Loss Measurement Setup file", new File(DATA, "bh_setup.txt"));
        // The setup file names N87 as its material, and the mismatch message quotes both names.
        program.awaitMessage("This measurement file contains a B-H curve for another\nmaterial (N87), not N97!");
        onEdt(() -> {
            Dialogs.button(add, "Cancel").doClick();
            return null;
        });
        waitFor(() -> panel.isShowing());
        onEdt(() -> {
            panel.dispose();
            return null;
        });
        // Confirms that none of the attempts stored an extracted curve for N97.
        assertTrue(program.db.getExtractedBHCurves(program.gui.selectedSecondaryRecord.getID()).isEmpty());
    }
}
