/*
 * Drives the loss-measurement dialogs of one started program for the material N87, and reads the
 * database straight after each step. The first test types three rows and completes them with the
 * Fill buttons. It then imports a .gxml file, a plain text file and a setup file through the
 * import dialog, and finally edits the Pv of one stored measurement. The second test checks the
 * refusals for an empty table, a setup file of another material, and blank or non-numeric edits.
 * Answers to file choosers and message boxes are queued on program.dialogs before the click that
 * needs them.
 */
package gecko.geckodb.gui;

import static gecko.geckodb.gui.BHCurvesTest.DATA;
import static gecko.geckodb.gui.Program.click;
import static gecko.geckodb.gui.Program.field;
import static gecko.geckodb.gui.Program.later;
import static gecko.geckodb.gui.Program.onEdt;
import static gecko.geckodb.gui.Program.waitFor;
import static gecko.geckodb.gui.Program.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gecko.geckodb.DBRecord;
import gecko.geckodb.GeneralDBRecord;
import java.io.File;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Loss measurements of a magnetic material: typed, imported and edited from the main window. */
class LossMeasurementsTest {
    /**
     * Shared by both tests and created once in start. measurements() counts only N87's rows, so
     * the second test's N97 leaves the first test's counts alone.
     */
    static Program program;
    static DBRecord material;

    @BeforeAll
    static void start() throws Exception {
        program = Program.start();
        material = program.addMagneticMaterial("N87", "TDK");
    }

    /**
     * false gives the sinusoidal list and true the triangular one, matching the waveform each
     * import step below ends up with.
     */
    static List<GeneralDBRecord> measurements(boolean highFrequency) {
        return program.db.getMagneticMaterialLossMeasurements(material.getID(), highFrequency);
    }

    @Test
    void measurementsAreTypedWithFillAndClearImportedAndEdited() throws Exception {
        // typed: the second and third rows take f, HDC and Tc from the "Fill" buttons
        program.selectMaterial("N87");
        later(() -> program.gui.onSelectDeltaBBelow(null));
        LossMeasurementDialog typed = window(LossMeasurementDialog.class);
        onEdt(() -> {
            JTable table = Dialogs.find(typed, JTable.class);
            // Columns are ΔB, f, HDC, Tc and Pv. A -1 marks a cell left blank, which the loop
            // writes as null, so rows 1 and 2 start with only ΔB and Pv.
            double[][] rows = {{0.1, 50000, 0, 25, 5000}, {0.2, -1, -1, -1, 20000}, {0.1, -1, -1, -1, 12000}};
            for (int row = 0; row < rows.length; row++) {
                for (int column = 0; column < 5; column++) {
                    table.setValueAt(rows[row][column] < 0 ? null : rows[row][column], row, column);
                }
            }
            // Row 2 gets a frequency of its own before filling. The check below shows that row 1's
            // blank frequency then becomes 100000 rather than row 0's 50000. Its HDC 0 and Tc 25
            // can only come from row 0.
            table.setValueAt(100000.0, 2, 1);
            for (String fill : new String[]{"fillFrequencyButton", "fillDcFieldButton", "fillTemperatureButton"}) {
                ((JButton) field(typed, fill)).doClick();
            }
            assertEquals(100000.0, table.getValueAt(1, 1));
            // Adding stores the rows and empties the table, as the null in row 0 shows. Clear
            // Table is then checked on a table that holds one typed value again.
            Dialogs.button(typed, "Add Measurements").doClick();
            assertNull(table.getValueAt(0, 0));
            table.setValueAt(0.3, 0, 0);
            Dialogs.button(typed, "Clear Table").doClick();
            assertNull(table.getValueAt(0, 0));
            Dialogs.button(typed, "Close").doClick();
            return null;
        });
        // Close adds no message of its own, so the last message is still the one from Add
        // Measurements.
        assertEquals("All loss measurements from table added successfully!", program.dialogs.lastMessage());
        assertEquals(3, measurements(false).size());
        // The row completed by Fill is stored under ΔB 0.2, f 100000, HDC 0 and Tc 25, with its
        // typed Pv of 20000.
        assertTrue(program.db.getLossMeasurement(material.getID(), false, 0.2, 100000, 0, 25) == 20000);

        // .gxml: one triangular measurement
        later(() -> program.gui.onSelectDeltaBAtOrAbove(null));
        LossImportDialog imports = window(LossImportDialog.class);
        // The file is queued as the answer to the chooser that the button below opens.
        // awaitMessage then waits for the box about old loss measurements.
        program.dialogs.then(new File(DATA, "n87.gxml"));
        click(imports, "GeckoDescription File");
        program.awaitMessage("old loss measurements");
        // The imported measurement is triangular, with HDC 10 and Tc 100.
        assertTrue(program.db.getLossMeasurement(material.getID(), true, 0.1, 50000, 10, 100) == 40000);

        // plain text, stored as triangular measurements by the waveform choice
        click(imports, "Plain Text File");
        program.importText(new File(DATA, "loss.txt"));
        // The text import opens a second dialog in which the waveform is chosen. Index 1 stores
        // the rows as triangular, so the triangular count grows from the single .gxml row to 4.
        LossImportDialog2 shown = window(LossImportDialog2.class);
        onEdt(() -> {
            ((JComboBox) field(shown, "waveformCombo")).setSelectedIndex(1);
            Dialogs.button(shown, "Add to Database").doClick();
            return null;
        });
        assertEquals(4, measurements(true).size());
        // Adding also closes the first import dialog; the next dialog is opened only after that.
        waitFor(() -> !imports.isDisplayable());

        // setup file: Tc, ΔB, f, HDC and Pv from the semicolon-separated rows
        later(() -> program.gui.onSelectDeltaBAtOrAbove(null));
        LossImportDialog imports2 = window(LossImportDialog.class);
        program.dialogs.then(new File(DATA, "loss_setup.txt"));
        click(imports2, "Loss Measurement Setup File");
        // The setup file needs no waveform choice, so its confirmation dialog is accepted as it is
        // shown.
        click(window(LossImportDialog2.class), "Add to Database");
        waitFor(() -> !imports2.isDisplayable());
        // The sinusoidal count goes from the 3 typed rows to 5, and one imported row is checked by
        // its key values.
        assertEquals(5, measurements(false).size());
        assertTrue(program.db.getLossMeasurement(material.getID(), false, 0.2, 200000, 0, 100) == 70000);

        // edit the first measurement offered (the first sinusoidal one): its Pv
        program.selectMaterial("N87");
        // Taken before the edit, so its ΔB, f, HDC and Tc, which only the Pv edit leaves
        // untouched, can find the edited row afterwards.
        GeneralDBRecord first = measurements(false).get(0);
        // OK is queued as the answer to the box that comes up before the edit dialog.
        program.dialogs.then("OK");
        later(() -> program.gui.onUpdateExtractedBh(null));
        EditLossMeasurementDialog edit = window(EditLossMeasurementDialog.class);
        onEdt(() -> {
            ((JTextField) field(edit, "pvField")).setText("999");
            Dialogs.button(edit, "OK").doClick();
            return null;
        });
        assertEquals("Measurement modified successfully!", program.dialogs.lastMessage());
        assertTrue(program.db.getLossMeasurement(material.getID(), false, (Double) first.getFieldData("DELTA_B"),
                (Double) first.getFieldData("FREQ"), (Double) first.getFieldData("HDC"), (Double) first.getFieldData("TEMP")) == 999);
    }
    /**
     * Each case is refused with its own message. Where data could have been stored, the database
     * is checked to be unchanged.
     */
    @Test
    void anEmptyTableABlankOrNonNumericValueAndAnotherMaterialsFileAreRefused() throws Exception {
        // The dialogs below work on this newly added N97, as the refusal message naming N97 shows.
        DBRecord other = program.addMagneticMaterial("N97", "TDK");
        later(() -> program.gui.onSelectDeltaBBelow(null));
        LossMeasurementDialog typed = window(LossMeasurementDialog.class);
        onEdt(() -> {
            // A row holding ΔB alone still counts as an empty table.
            Dialogs.find(typed, JTable.class).setValueAt(0.1, 0, 0);
            Dialogs.button(typed, "Add Measurements").doClick();
            assertEquals("Table is empty", program.dialogs.lastMessage());
            typed.dispose();
            return null;
        });

        later(() -> program.gui.onSelectDeltaBAtOrAbove(null));
        LossImportDialog imports = window(LossImportDialog.class);
        program.dialogs.then(new File(DATA, "loss_setup.txt"));
        click(imports, "Loss Measurement Setup File");
        // loss_setup.txt is for N87, so the import stops with this message and N97 gets no
        // sinusoidal measurements.
        program.awaitMessage("This measurement file contains measurements for another\nmaterial (N87), not N97!");
        onEdt(() -> {
            imports.dispose();
            return null;
        });
        assertTrue(program.db.getMagneticMaterialLossMeasurements(other.getID(), false).isEmpty());

        // Stored directly, so the edit dialog has exactly this row to offer: ΔB 0.1, f 1000, HDC
        // 0, Tc 25, Pv 50.
        program.db.addMagneticMaterialLossMeasurement(other.getID(), false, 0.1, 1000, 0, 25, 50);
        program.dialogs.then("OK");
        later(() -> program.gui.onUpdateExtractedBh(null));
        EditLossMeasurementDialog edit = window(EditLossMeasurementDialog.class);
        onEdt(() -> {
            JTextField pv = field(edit, "pvField");
            // A single space is refused as blank, not as an invalid number.
            pv.setText(" ");
            Dialogs.button(edit, "OK").doClick();
            assertEquals("A field is blank!", program.dialogs.lastMessage());
            pv.setText("much");
            Dialogs.button(edit, "OK").doClick();
            // The text after the newline is the message of the NumberFormatException that
            // Double.parseDouble throws for "much".
            assertEquals("You've entered an invalid number:\nFor input string: \"much\"", program.dialogs.lastMessage());
            edit.dispose();
            return null;
        });
        // Both failed edits leave Pv at 50.
        assertTrue(program.db.getLossMeasurement(other.getID(), false, 0.1, 1000, 0, 25) == 50);
    }
}
