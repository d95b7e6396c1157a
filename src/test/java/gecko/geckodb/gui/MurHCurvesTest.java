/*
 * Drives the μr-H curve dialogs of a running program through its Swing windows and checks what
 * lands in the database. Each test adds a magnetic material, opens its curve list through the main
 * window's handler, then imports curves from files in the shared test data folder. File choices
 * and message answers are queued on program.dialogs before the click that asks for them. Swing
 * components are touched only inside onEdt or later. One Program started in start serves both
 * tests, so each uses its own material name and disposes its curve dialog when done.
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
import static org.junit.jupiter.api.Assertions.assertTrue;

import gecko.geckodb.DBRecord;
import gecko.geckodb.GeneralDBRecord;
import java.awt.event.WindowEvent;
import java.io.File;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.math.plot.Plot2DPanel;

/** The μr-H curves of a magnetic material, from the main window's "μr-H curves..." button. */
class MurHCurvesTest {
    /**
     * Shared by both tests; the curve counts checked below are per material, so stored data from
     * the other test does not disturb them.
     */
    static Program program;

    @BeforeAll
    static void start() throws Exception {
        program = Program.start();
    }

    /** Opens "Add New" of the μr-H curve list and its plain-text import. */
    static void openTextImport(MurHCurveDialog curves) throws Exception {
        // The source is chosen on the event thread before "Import From:" is clicked, so the click
        // acts on the plain-text choice; callers then answer the text import with
        // program.importText.
        click(curves, "Add New");
        ImportCurveDialog add = window(ImportCurveDialog.class);
        onEdt(() -> {
            ((JComboBox) field(add, "importSourceComboBox")).setSelectedItem("Plain-text file");
            return null;
        });
        click(add, "Import From:");
    }

    @Test
    void murHCurvesAreImportedModifiedPlottedExportedAndDeleted() throws Exception {
        DBRecord material = program.addMagneticMaterial("N87", "TDK");
        // The handler runs through later rather than onEdt, since the dialog it opens may block;
        // window then waits for the MurHCurveDialog that appears.
        later(() -> program.gui.onSelectInitialBhHighestTemperature(null));
        MurHCurveDialog curves = window(MurHCurveDialog.class);

        // .gxml
        click(curves, "Add New");
        ImportCurveDialog add = window(ImportCurveDialog.class);
        // Queues the file that the next file chooser receives, so it must come before the click
        // that opens the chooser.
        program.dialogs.then(new File(DATA, "n87.gxml"));
        click(add, "Import From:");
        program.awaitMessage("old mur-H curves");
        // The .gxml curve is stored at 100 °C; with one "mur,H" pair per line, its first points
        // are μr 2000 at H 10 and μr 1500 at H 50.
        assertTrue(new String((byte[]) program.db.getMurHCurve(material.getID(), 100).getFieldData("MURHCURVE")).startsWith("2000.0,10.0\n1500.0,50.0"));
        click(add, "Cancel");
        // After Cancel the list dialog shows again and holds just the one imported curve.
        waitFor(() -> curves.isShowing() && curves.curveList.getModel().getSize() == 1);

        // plain text: two curves, 25 and 80 °C, one "mur,H" line per point
        openTextImport(curves);
        program.importText(new File(DATA, "mur_h.txt"));
        click(window(MurHImportDialog.class), "Add to Database");
        // Three curves: the .gxml one at 100 °C plus the 25 and 80 °C curves from the text file.
        waitFor(() -> curves.isShowing() && curves.curveList.getModel().getSize() == 3);
        // Imported curve data ends with a newline, while the data written by Modify (checked
        // further down) has none.
        assertEquals("2000.0,10.0\n1800.0,50.0\n1200.0,100.0\n",
                new String((byte[]) program.db.getMurHCurve(material.getID(), 25).getFieldData("MURHCURVE")));

        // plot and modify the 25 °C curve: μr of its second point, and its temperature
        int index = onEdt(() -> {
            // Selects the first list entry whose label starts with "T = 25.0" and returns its
            // position, or -1 when there is none.
            for (int i = 0; i < curves.curveList.getModel().getSize(); i++) {
                if (curves.curveList.getModel().getElementAt(i).toString().startsWith("T = 25.0")) {
                    curves.curveList.setSelectedIndex(i);
                    return i;
                }
            }
            return -1;
        });
        // With one curve selected the dialog's Plot2DPanel holds exactly one plot.
        assertEquals(1, onEdt(() -> Dialogs.find(curves, Plot2DPanel.class).getPlots().size()));
        click(curves, "Modify");
        ModifyMurHCurveDialog modify = window(ModifyMurHCurveDialog.class);
        onEdt(() -> {
            JTable table = Dialogs.find(modify, JTable.class);
            // Row 1, column 0 is the μr of the second point: 1800 becomes 1700 while its H of 50
            // stays.
            table.setValueAt(1700.0, 1, 0);
            ((JTextField) field(modify, "temperatureField")).setText("30");
            // doClick on the event thread runs the apply listeners before onEdt returns, so the
            // database is already updated when the next line reads it.
            Dialogs.button(modify, "Apply Changes").doClick();
            return null;
        });
        // The changed temperature moves the record from 25 to 30 °C.
        GeneralDBRecord modified = program.db.getMurHCurve(material.getID(), 30);
        assertEquals("2000.0,10.0\n1700.0,50.0\n1200.0,100.0", new String((byte[]) modified.getFieldData("MURHCURVE")));

        // export
        File export = new File(program.folder.toFile(), "murh");
        // The export target has no extension; Program.exported reads whatever file the export
        // wrote for it.
        program.dialogs.then(export);
        click(curves, "Export curves");
        String xml = Program.exported(export);
        assertTrue(xml.contains("<Mur-H temp=\"30.0\">") && xml.contains("<mu_r>1700.0</mu_r>"), xml);

        // delete
        onEdt(() -> {
            // Deletes whichever curve is listed first; any of the three leaves two behind.
            curves.curveList.setSelectedIndex(0);
            Dialogs.button(curves, "Delete").doClick();
            curves.dispose();
            return null;
        });
        assertEquals(2, program.db.getMurHCurves(material.getID()).size());
    }
    @Test
    void plainTextImportRefusesANonNumberAndTakesAFixedColumnForEveryRow() throws Exception {
        // A fresh material, so its curve list starts empty and ends with just the one
        // fixed-temperature curve.
        DBRecord material = program.addMagneticMaterial("N97", "TDK");
        later(() -> program.gui.onSelectInitialBhHighestTemperature(null));
        MurHCurveDialog curves = window(MurHCurveDialog.class);
        openTextImport(curves);
        // Closing the window, like Cancel, brings back the dialog it was opened from.
        DataImportDialog closed = window(DataImportDialog.class);
        later(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        // Reopens the text import from the import dialog that closing brought back.
        click(window(ImportCurveDialog.class), "Import From:");
        program.importText(new File(DATA, "mur_h_bad.txt"));
        // The bad file has a non-number on its second line, and the import stops with this
        // message.
        program.awaitMessage("File line 2 is non-numeric");

        // Temperature fixed to 50 °C: μr and H move to columns 1 and 2, and 3 is out of range
        DataImportDialog text = window(DataImportDialog.class);
        onEdt(() -> {
            JTable fields = Dialogs.find(text, JTable.class);
            // Column 2 of row 0 fixes the temperature and column 3 holds its value, 50 °C; column
            // 1 is the file column of each row.
            fields.setValueAt(true, 0, 2);
            fields.setValueAt(50.0, 0, 3);
            assertEquals("[null, 1, 2]", "[" + fields.getValueAt(0, 1) + ", " + fields.getValueAt(1, 1) + ", " + fields.getValueAt(2, 1) + "]");
            // With the temperature fixed the file has two columns, so column 3 is refused and the
            // message is checked next.
            fields.setValueAt(3, 2, 1);
            assertTrue(program.dialogs.lastMessage().startsWith("Invalid file column number: 3."));
            // Puts H back on column 2 so the later imports use columns 1 and 2.
            fields.setValueAt(2, 2, 1);
            return null;
        });
        File empty = program.folder.resolve("empty.txt").toFile();
        // An empty file yields "No data found in file!" and stores nothing.
        empty.createNewFile();
        program.importText(empty);
        program.awaitMessage("No data found in file!");
        program.importText(new File(DATA, "mur_h_fixed.txt"));
        click(window(MurHImportDialog.class), "Add to Database");
        // Every row of the fixed file lands in one curve at 50 °C.
        waitFor(() -> curves.isShowing() && curves.curveList.getModel().getSize() == 1);
        assertEquals("2000.0,10.0\n1500.0,50.0\n1000.0,100.0\n",
                new String((byte[]) program.db.getMurHCurve(material.getID(), 50).getFieldData("MURHCURVE")));
        onEdt(() -> {
            curves.dispose();
            return null;
        });
    }
}
