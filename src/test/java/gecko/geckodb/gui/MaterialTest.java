/*
 * Drives the main window's magnetic and conductor material handling end to end: adding, editing
 * with save and cancel, deleting, refusing bad input, searching, the view filter and attaching
 * datasheets. One program and database are started for the whole class and shared by every test,
 * so each test adds materials under its own names. Tests call the window's handler methods on the
 * event thread through edt, then check program.db and the window's lists and fields. Answers to
 * message boxes are set beforehand with program.dialogs.then, and the shown texts are read back
 * with lastMessage or messages. The helpers at the end combine these calls into the steps a user
 * takes.
 */
package gecko.geckodb.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gecko.geckodb.GeneralDBRecord;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Magnetic and conductor materials on the main window: edit, search, view filter, datasheets. */
class MaterialTest {
    /**
     * The file that the datasheet dialog's file chooser gets as its answer; its bytes are also the
     * expected stored and viewed content.
     */
    static final File PDF = new File("src/test/resources/materials/datasheet.pdf").getAbsoluteFile();
    /**
     * Set once in start and shared by all tests, so records added by one test stay in the database
     * for the others.
     */
    static Program program;
    static GeckoDBGUI gui;

    /**
     * Runs once for the class, because Program's database boots only once per JVM.
     */
    @BeforeAll
    static void start() throws Exception {
        program = Program.start();
        gui = program.gui;
    }

    @Test
    void magneticMaterialIsAddedEditedWithSaveAndCancelAndDeletedWithItsCurvesAndMeasurements() throws Exception {
        // A successful save leaves the new record selected and ends edit mode, which the list
        // selection and the non-editable name field confirm.
        addMagnetic("N87", "Maker A", "2200", "0.49");
        assertEquals("[N87, Maker A, 2200.0, 0.49]", magnetic("N87"));
        assertEquals("N87 (Maker A)", String.valueOf(gui.secondaryRecordList.getSelectedValue()));
        assertFalse(gui.secondaryField1.isEditable());

        // Cancel restores the stored values, so the 0.1 typed into field 4 never reaches the
        // database or the field.
        edt(() -> {
            gui.secondActionPerformed(null);
            gui.secondaryField4.setText("0.1");
            gui.cancelEditActionPerformed(null);
        });
        assertEquals("0.49", gui.secondaryField4.getText());
        // The numbers come back parsed as doubles, so "2500" is stored and read as 2500.0.
        edt(() -> {
            gui.secondActionPerformed(null);
            gui.secondaryField2.setText("Maker B");
            gui.secondaryField3.setText("2500");
            gui.saveRecordActionPerformed(null);
        });
        assertEquals("[N87, Maker B, 2500.0, 0.49]", magnetic("N87"));
        assertEquals("N87 (Maker B)", String.valueOf(gui.secondaryRecordList.getSelectedValue()));

        // The ID is read before the delete, since the record and its selection are gone
        // afterwards.
        int id = gui.selectedSecondaryRecord.getID();
        // A BH curve and a loss measurement are written straight to the database so that the
        // delete must also remove these dependent rows.
        program.db.addInitialBHCurve(id, 25, "0.1,20.0".getBytes());
        program.db.addMagneticMaterialLossMeasurement(id, false, 0.2, 1e5, 0, 25, 1.5e5);
        // The answer is set before the click, because the confirmation is modal and edt waits for
        // the handler to return.
        program.dialogs.then("Yes");
        edt(() -> gui.deleteMaterialActionPerformed(null));
        // The actual message is passed as the failure text so that a mismatch shows it.
        assertTrue(program.dialogs.lastMessage().contains("loss measurements"), program.dialogs.lastMessage());
        assertNull(program.db.getMagneticMaterialGeneralDBRecord("N87"));
        assertTrue(program.db.getInitialBHCurves(id).isEmpty());
        assertTrue(program.db.getMagneticMaterialLossMeasurements(id, false).isEmpty());
        assertFalse(names(gui.secondaryRecordList).contains("N87"));
    }

    @Test
    void conductorMaterialIsAddedEditedWithSaveAndCancelAndDeleted() throws Exception {
        addConductor("Cu", "Maker A", "1.72e-8", "20", "0.00393", "400");
        assertEquals("[Cu, Maker A, 1.72E-8, 20.0, 0.00393, 400.0]", conductor("Cu"));
        assertEquals("Cu (Maker A)", String.valueOf(gui.primaryRecordList.getSelectedValue()));

        // editRecordActionPerformed is the conductor counterpart of secondActionPerformed; Cancel
        // puts 400.0 back.
        edt(() -> {
            gui.editRecordActionPerformed(null);
            gui.primaryField6.setText("1");
            gui.cancelEditActionPerformed(null);
        });
        assertEquals("400.0", gui.primaryField6.getText());
        // Renaming Cu to Copper updates the record in place, so the old name must no longer be
        // found.
        edt(() -> {
            gui.editRecordActionPerformed(null);
            gui.primaryField1.setText("Copper");
            gui.primaryField4.setText("25");
            gui.primaryField6.setText("390");
            gui.saveRecordActionPerformed(null);
        });
        assertNull(program.db.getConductorMaterialGeneralDBRecord("Cu"));
        assertEquals("[Copper, Maker A, 1.72E-8, 25.0, 0.00393, 390.0]", conductor("Copper"));
        assertEquals("Copper (Maker A)", String.valueOf(gui.primaryRecordList.getSelectedValue()));

        program.dialogs.then("Yes");
        edt(() -> gui.deleteRecordActionPerformed(null));
        assertNull(program.db.getConductorMaterialGeneralDBRecord("Copper"));
        assertFalse(names(gui.primaryRecordList).contains("Copper"));
    }

    @Test
    void aValueThatIsNotANumberIsMarkedAndRefusedOnSaveAndEditModeStays() throws Exception {
        edt(() -> {
            gui.addMaterialActionPerformed(null);
            fill(gui.secondaryField1, "Bad ferrite", gui.secondaryField2, "Maker", gui.secondaryField3, "2000",
                    gui.secondaryField4, "abc");
            // Calling the focus-lost handler directly triggers the per-field check that turns a
            // non-number red; magnetic fields use commentFieldFocusLost and conductor fields use
            // onFocusLost.
            gui.commentFieldFocusLost(new FocusEvent(gui.secondaryField4, FocusEvent.FOCUS_LOST));
            gui.saveRecordActionPerformed(null);
        });
        assertEquals(Color.RED, gui.secondaryField4.getForeground());
        // The refusal names the field by its label, here Bmax for field 4.
        assertEquals("Bmax must be a number.", program.dialogs.lastMessage());
        assertNull(program.db.getMagneticMaterialGeneralDBRecord("Bad ferrite"));
        // Edit mode stays on after the refusal, so the user can correct the value and save again,
        // as the next step does.
        assertTrue(gui.secondaryField4.isEditable() && gui.editModeButton1.isEnabled());
        edt(() -> {
            gui.secondaryField4.setText("0.3");
            gui.saveRecordActionPerformed(null);
        });
        assertEquals("[Bad ferrite, Maker, 2000.0, 0.3]", magnetic("Bad ferrite"));

        edt(() -> {
            gui.addRecordActionPerformed(null);
            fill(gui.primaryField1, "Bad copper", gui.primaryField2, "Maker", gui.primaryField3, "1e-8",
                    gui.primaryField4, "20", gui.primaryField5, "x", gui.primaryField6, "400");
            gui.onFocusLost(new FocusEvent(gui.primaryField5, FocusEvent.FOCUS_LOST));
            gui.saveRecordActionPerformed(null);
        });
        assertEquals(Color.RED, gui.primaryField5.getForeground());
        // Field 5 is labelled with the Greek letter alpha, written here as a Unicode escape.
        assertEquals("\u03b1 must be a number.", program.dialogs.lastMessage());
        assertNull(program.db.getConductorMaterialGeneralDBRecord("Bad copper"));
        assertTrue(gui.primaryField5.isEditable() && gui.editModeButton2.isEnabled());
        // Cancel ends edit mode, making the field read-only and disabling the edit-mode button.
        edt(() -> gui.cancelEditActionPerformed(null));
        assertFalse(gui.primaryField5.isEditable() || gui.editModeButton2.isEnabled());
    }

    @Test
    void aNameAlreadyInTheDatabaseIsRefusedAndEditModeStays() throws Exception {
        addMagnetic("Twin", "Maker A", "1000", "0.3");
        // The second save with a name already in the database fails, and the first record keeps
        // its values.
        addMagnetic("Twin", "Maker B", "2000", "0.4");
        assertTrue(program.dialogs.lastMessage().startsWith("Error with adding new magnetic material"),
                program.dialogs.lastMessage());
        assertTrue(gui.secondaryField1.isEditable() && gui.editModeButton1.isEnabled());
        assertEquals("[Twin, Maker A, 1000.0, 0.3]", magnetic("Twin"));
        edt(() -> gui.cancelEditActionPerformed(null));
    }

    @Test
    void withoutASelectionTheMaterialButtonsSaySoAndADeclinedDeleteKeepsTheMaterial() throws Exception {
        // With both lists cleared, the three magnetic actions (second, deleteMaterial,
        // onDeleteExtractedBh) and then the three conductor actions (editRecord, deleteRecord,
        // third) each show one message.
        edt(() -> {
            gui.secondaryRecordList.clearSelection();
            gui.primaryRecordList.clearSelection();
            gui.secondActionPerformed(null);
            gui.deleteMaterialActionPerformed(null);
            gui.onDeleteExtractedBh(null);
            gui.editRecordActionPerformed(null);
            gui.deleteRecordActionPerformed(null);
            gui.thirdActionPerformed(null);
        });
        List<String> messages = program.dialogs.messages();
        // The last six messages are compared in call order, so any earlier messages from other
        // tests do not matter.
        assertEquals("[Please select a magnetic material first., Please select a magnetic material first., "
                + "Please select a magnetic material first., Please select a conductor material first., "
                + "Please select a conductor material first., Please select a conductor material first.]",
                messages.subList(messages.size() - 6, messages.size()).toString());
        assertFalse(gui.editModeButton1.isEnabled());

        addMagnetic("Kept", "Maker", "1000", "0.3");
        // Answering No keeps the material.
        program.dialogs.then("No");
        edt(() -> gui.deleteMaterialActionPerformed(null));
        assertNotNull(program.db.getMagneticMaterialGeneralDBRecord("Kept"));
    }

    @Test
    void searchShowsTheMatchesInTheListsAndClearFilterBringsAllBack() throws Exception {
        addMagnetic("Low mu", "Maker A", "800", "0.3");
        addMagnetic("High mu", "Maker B", "10000", "0.4");
        addConductor("Silver", "Maker C", "1.59e-8", "20", "0.0038", "429");
        addConductor("Aluminium", "Maker C", "2.65e-8", "20", "0.0039", "237");

        MaterialSearchDialog search = openSearch();
        edt(() -> {
            // The mu minimum of 5000 excludes Low mu (800) and keeps High mu (10000), whose Bmax
            // of 0.4 is under the maximum of 0.45.
            type(search, "magneticMuMinField", "5000");
            type(search, "bmaxMaxField", "0.45");
            Dialogs.button(search, "Search").doClick();
        });
        // A successful search closes the dialog.
        assertFalse(search.isShowing());
        assertEquals("[High mu (Maker B)]", names(gui.secondaryRecordList).toString());
        edt(() -> gui.secondaryRecordList.setSelectedIndex(0));
        assertEquals("High mu", gui.secondaryField1.getText());

        MaterialSearchDialog conductorSearch = openSearch();
        edt(() -> {
            type(conductorSearch, "conductorManufacturerField", "Maker C");
            // Both Silver and Aluminium match Maker C, but a lambda minimum of 300 keeps only
            // Silver (429) and drops Aluminium (237).
            type(conductorSearch, "conductorLambdaMinField", "300");
            // The conductor search button is reached through its field rather than its label.
            MaterialTest.<JButton>field(conductorSearch, "conductorSearchButton").doClick();
        });
        assertEquals("[Silver (Maker C)]", names(gui.primaryRecordList).toString());
        edt(() -> gui.primaryRecordList.setSelectedIndex(0));
        assertEquals("429.0", gui.primaryField6.getText());

        edt(() -> gui.clearFilterActionPerformed(null));
        // After Clear filter, the lists show every record in database order, each shown as its own
        // string form.
        assertEquals(program.db.getMagneticMaterialDBRecords().toString(), names(gui.secondaryRecordList).toString());
        assertEquals(program.db.getConductorMaterialDBRecords().toString(), names(gui.primaryRecordList).toString());
        assertTrue(names(gui.secondaryRecordList).containsAll(List.of("Low mu (Maker A)", "High mu (Maker B)")));
    }

    @Test
    void anEmptySearchOrABoundThatIsNotANumberIsRefusedAndTheListStays() throws Exception {
        addMagnetic("Listed", "Maker", "1000", "0.3");
        List<String> before = names(gui.secondaryRecordList);
        MaterialSearchDialog search = openSearch();
        // Nothing has been typed yet, so the empty-search check refuses the search.
        edt(() -> Dialogs.button(search, "Search").doClick());
        assertEquals("You must enter at least one parameter in order to use search function!",
                program.dialogs.lastMessage());
        edt(() -> {
            // A name is given so the empty check passes and the numeric check on abc is reached.
            type(search, "magneticNameField", "Listed");
            type(search, "bmaxMinField", "abc");
            Dialogs.button(search, "Search").doClick();
        });
        assertEquals("Parameters must be in numerical format!\nPlease check abc!", program.dialogs.lastMessage());
        // A refused search leaves the dialog open and the list unchanged, so the dialog is
        // disposed by hand at the end.
        assertTrue(search.isShowing());
        assertEquals(before, names(gui.secondaryRecordList));
        edt(search::dispose);
    }

    @Test
    void viewFilterShowsOnlyTheTabsOfTheChosenKindAndClearFilterShowsAll() throws Exception {
        JTabbedPane tabs = Dialogs.find(gui.getContentPane(), JTabbedPane.class);
        // Each string lists the six tabs' enabled flags in tab order; CORE_TYPES enables only the
        // second tab, which also becomes selected.
        assertEquals("[false, true, false, false, false, false]", applyFilter(FilterType.CORE_TYPES, tabs));
        assertEquals("Core shapes", tabs.getTitleAt(tabs.getSelectedIndex()));
        assertEquals("[true, false, false, true, true, false]", applyFilter(FilterType.WINDING, tabs));
        assertEquals("Materials", tabs.getTitleAt(tabs.getSelectedIndex()));
        // SEMICONDUCTORS enables no tab at all, and a message says so.
        assertEquals("[false, false, false, false, false, false]", applyFilter(FilterType.SEMICONDUCTORS, tabs));
        assertEquals("No tab shows SEMICONDUCTORS.", program.dialogs.lastMessage());

        edt(() -> gui.clearFilterActionPerformed(null));
        assertEquals("[true, true, true, true, true, true]", enabledTabs(tabs));
        assertEquals("Materials", tabs.getTitleAt(tabs.getSelectedIndex()));
        // Starting an add enters edit mode; Clear filter must end it, so the record list is
        // enabled again.
        edt(() -> gui.addMaterialActionPerformed(null));
        edt(() -> gui.clearFilterActionPerformed(null));
        assertTrue(gui.secondaryRecordList.isEnabled(), "Clear filter ends a pending edit");
    }

    @Test
    void datasheetOfAMagneticAndOfAConductorMaterialIsAttachedViewedAndDeleted() throws Exception {
        byte[] pdf = Files.readAllBytes(PDF.toPath());
        addMagnetic("Sheet ferrite", "Maker", "1000", "0.3");
        int magneticId = gui.selectedSecondaryRecord.getID();
        // onDeleteExtractedBh opens the datasheet dialog for the selected magnetic material, and
        // the Callable reads back the stored datasheet record.
        attachViewAndDelete(() -> gui.onDeleteExtractedBh(null), "Sheet ferrite", pdf,
                () -> program.db.getMagneticMaterialDatasheet(magneticId));

        addConductor("Sheet copper", "Maker", "1.7e-8", "20", "0.004", "400");
        int conductorId = gui.selectedPrimaryRecord.getID();
        // For a conductor, thirdActionPerformed opens the same dialog.
        attachViewAndDelete(() -> gui.thirdActionPerformed(null), "Sheet copper", pdf,
                () -> program.db.getConductorMaterialDatasheet(conductorId));
    }

    // ------------------------------------------------------------------ steps as a user takes them

    /** Opens the datasheet dialog, attaches the PDF, views it (written to the working folder) and deletes it. */
    private static void attachViewAndDelete(Runnable open, String name, byte[] pdf, Callable<GeneralDBRecord> stored)
            throws Exception {
        // Run later rather than waiting, because the dialog is modal and would block onEdt until
        // it closed.
        Program.later(open);
        // Polls for up to ten seconds until the dialog is showing.
        DatasheetDialog dialog = Program.window(DatasheetDialog.class);
        // Before anything is attached, only Add is enabled and View is not.
        assertTrue(Dialogs.button(dialog, "Add datasheet").isEnabled());
        assertFalse(Dialogs.button(dialog, "View datasheet").isEnabled());
        program.dialogs.then(PDF);
        edt(() -> Dialogs.button(dialog, "Add datasheet").doClick());
        assertEquals("PDF file successfully added to database", program.dialogs.lastMessage());
        // The stored record's DESCRIPTION field must hold exactly the PDF's bytes.
        assertArrayEquals(pdf, (byte[]) stored.call().getFieldData("DESCRIPTION"));
        assertFalse(Dialogs.button(dialog, "Add datasheet").isEnabled());

        // Viewing writes the datasheet as the material name plus .pdf in the working folder;
        // finally deletes that file even when the check fails.
        File viewed = new File(name + ".pdf");
        try {
            edt(() -> Dialogs.button(dialog, "View datasheet").doClick());
            assertArrayEquals(pdf, Files.readAllBytes(viewed.toPath()));
        } finally {
            viewed.delete();
        }

        edt(() -> Dialogs.button(dialog, "Delete datasheet").doClick());
        assertTrue(program.dialogs.lastMessage().startsWith("PDF file is deleted"));
        // After Delete, no datasheet record remains, and Add is enabled again.
        assertNull(stored.call());
        assertTrue(Dialogs.button(dialog, "Add datasheet").isEnabled());
        edt(dialog::dispose);
    }

    /**
     * Add, fill and save run in one event-thread call; if the save is refused, edit mode stays on
     * for the caller to cancel.
     */
    private static void addMagnetic(String name, String manufacturer, String mu, String bMax) throws Exception {
        edt(() -> {
            gui.addMaterialActionPerformed(null);
            fill(gui.secondaryField1, name, gui.secondaryField2, manufacturer, gui.secondaryField3, mu,
                    gui.secondaryField4, bMax);
            gui.saveRecordActionPerformed(null);
        });
    }

    /**
     * Fields 1 to 6 take name, manufacturer, rho0, temp0, alpha and lambda, in that order.
     */
    private static void addConductor(String name, String manufacturer, String rho0, String temp0, String alpha,
            String lambda) throws Exception {
        edt(() -> {
            gui.addRecordActionPerformed(null);
            fill(gui.primaryField1, name, gui.primaryField2, manufacturer, gui.primaryField3, rho0,
                    gui.primaryField4, temp0, gui.primaryField5, alpha, gui.primaryField6, lambda);
            gui.saveRecordActionPerformed(null);
        });
    }

    /**
     * The handler opens a modal dialog, so it is run later, and the showing dialog is polled for.
     */
    private static MaterialSearchDialog openSearch() throws Exception {
        Program.later(() -> gui.searchActionPerformed(null));
        return Program.window(MaterialSearchDialog.class);
    }

    /**
     * The answer acts on the option pane itself: it picks the filter in the pane's combo box and
     * sets OK, so the handler applies that choice.
     */
    private static String applyFilter(FilterType filter, JTabbedPane tabs) throws Exception {
        program.dialogs.then((Consumer<JOptionPane>) pane -> {
            Dialogs.find(pane, JComboBox.class).setSelectedItem(filter);
            pane.setValue(JOptionPane.OK_OPTION);
        });
        edt(() -> gui.applyFilterActionPerformed(null));
        return enabledTabs(tabs);
    }

    /**
     * Gives, for example, [true, false, false] for three tabs with only the first enabled.
     */
    private static String enabledTabs(JTabbedPane tabs) {
        List<Boolean> enabled = new ArrayList<Boolean>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            enabled.add(tabs.isEnabledAt(i));
        }
        return enabled.toString();
    }

    /** A private text field (or button) of a dialog, as the user sees it. */
    private static <T> T field(Object dialog, String name) throws Exception {
        Field field = dialog.getClass().getDeclaredField(name);
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        T value = (T) field.get(dialog);
        return value;
    }

    private static void type(Object dialog, String fieldName, String text) throws Exception {
        MaterialTest.<JTextField>field(dialog, fieldName).setText(text);
    }

    /**
     * Takes arguments as field and text pairs; an odd count or a misplaced type fails at run time.
     */
    private static void fill(Object... fieldsAndTexts) {
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            ((JTextField) fieldsAndTexts[i]).setText((String) fieldsAndTexts[i + 1]);
        }
    }

    /**
     * Each entry is the element's string form, for example "N87 (Maker A)".
     */
    private static List<String> names(JList<?> list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            names.add(String.valueOf(list.getModel().getElementAt(i)));
        }
        return names;
    }

    /**
     * The record must exist, or reading its fields fails; numeric fields print as doubles, as in
     * [N87, Maker A, 2200.0, 0.49].
     */
    private static String magnetic(String name) {
        GeneralDBRecord r = program.db.getMagneticMaterialGeneralDBRecord(name);
        return List.of(r.getFieldData("NAME"), r.getFieldData("MANUFACTURER"), r.getFieldData("INITIAL_MU"),
                r.getFieldData("BMAX")).toString();
    }

    private static String conductor(String name) {
        GeneralDBRecord r = program.db.getConductorMaterialGeneralDBRecord(name);
        return List.of(r.getFieldData("NAME"), r.getFieldData("MANUFACTURER"), r.getFieldData("RHO_0"),
                r.getFieldData("TEMP_0"), r.getFieldData("TEMP_COEFF"), r.getFieldData("LAMBDA")).toString();
    }

    /**
     * Like Runnable, but may throw checked exceptions, so the lambdas can call throwing helpers.
     */
    interface Step {
        void run() throws Exception;
    }

    /**
     * Wraps the step as a Callable that returns null, so Program.onEdt runs it, waits for it and
     * rethrows any exception it threw on the test thread.
     */
    private static void edt(Step step) throws Exception {
        Program.onEdt(() -> {
            step.run();
            return null;
        });
    }
}
