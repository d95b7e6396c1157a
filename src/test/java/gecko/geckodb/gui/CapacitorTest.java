/*
 * Drives the Capacitors tab of the main window: adding, editing, filtering, datasheets, export,
 * deletion and import of capacitors, and the messages given on bad input or a missing choice. One
 * Program is started for the class, its Capacitors tab is selected, and the tab's list and series
 * filter are kept in static fields that every test shares. Add and edit forms are answered by the
 * form consumer queued with program.dialogs.then before the action runs. Results are read back
 * from program.db and, through names, details and filterBy, from the tab itself, always on the
 * event thread.
 */
package gecko.geckodb.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gecko.geckodb.GeneralDBRecord;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Capacitors tab of the main window: its list, series filter and buttons. */
class CapacitorTest {
    /**
     * Absolute, so the files queued for choosers do not depend on how later code resolves relative
     * paths.
     */
    static final File DATA = new File("src/test/resources/capacitors").getAbsoluteFile();
    static Program program;
    /**
     * The tab's capacitor list, found once and shared by all tests, so capacitors from one test
     * stay listed for the next.
     */
    static JList<?> capacitors;
    static JComboBox<?> seriesFilter;

    @BeforeAll
    static void start() throws Exception {
        program = Program.start();
        JTabbedPane tabs = Dialogs.find(program.gui.getContentPane(), JTabbedPane.class);
        Container tab = (Container) tabs.getComponentAt(tabs.indexOfTab("Capacitors"));
        capacitors = Dialogs.find(tab, JList.class);
        seriesFilter = Dialogs.find(tab, JComboBox.class);
        Program.onEdt(() -> {
            // The Capacitors tab is made the selected one, because details reads the text area of
            // whichever tab is selected.
            tabs.setSelectedComponent(tab);
            return null;
        });
    }

    @Test
    void capacitorIsAddedEditedFilteredGivenADatasheetExportedDeletedAndImported() throws Exception {
        int seriesA = addSeries("Series A");
        int seriesB = addSeries("Series B");
        // Series S1 is never used again; it only adds one more choice to the combo boxes.
        addSeries("Series S1");

        // Values in form order: name, manufacturer, then capacitance, voltage, volume and tan
        // delta, then leakage coefficients A and B.
        program.dialogs.then(form("Series A", true, "C1", "Maker X", "1e-5", "450", "2.5e-5", "0.002", "0.01", "3"));
        Program.onEdt(() -> {
            program.gui.onActionC(null);
            return null;
        });
        GeneralDBRecord added = program.db.getCapacitorGeneralDBRecord("C1");
        assertEquals(seriesA, added.getFieldData("SERIES"));
        // values lists CAPACITANCE, VOLTAGE, VOLUME, TANDELTA, HAVELEAKAGE and the two
        // coefficients, so the typed "1e-5", "450", "2.5e-5", "0.002" come back as 1.0E-5, 450.0,
        // 2.5E-5 and 0.002.
        assertEquals("[1.0E-5, 450.0, 2.5E-5, 0.002, true, 0.01, 3.0]", values(added));
        assertEquals("C1", String.valueOf(capacitors.getSelectedValue()));
        assertTrue(details().contains("Series: Series A"), details());

        program.dialogs.then(form("Series B", true, "C1", "Maker X", "2.2e-5", "400", "2.5e-5", "0.002", "0.01", "3"));
        Program.onEdt(() -> {
            program.gui.onActionD(null);
            return null;
        });
        GeneralDBRecord edited = program.db.getCapacitorGeneralDBRecord("C1");
        assertEquals(seriesB, edited.getFieldData("SERIES"));
        assertEquals("[2.2E-5, 400.0, 2.5E-5, 0.002, true, 0.01, 3.0]", values(edited));

        // Filtering by the old series gives an empty string, while the new series and "All series"
        // both give "C1;".
        assertEquals("", filterBy("Series A"));
        assertEquals("C1;", filterBy("Series B"));
        assertEquals("C1;", filterBy("All series"));

        select("C1");
        // The datasheet dialog is opened with Program.later and then fetched with Program.window;
        // the PDF is queued before Add datasheet opens its chooser.
        Program.later(() -> program.gui.onActionG(null));
        DatasheetDialog datasheet = Program.window(DatasheetDialog.class);
        program.dialogs.then(new File(DATA, "cap.pdf"));
        Program.onEdt(() -> {
            Dialogs.button(datasheet, "Add datasheet").doClick();
            datasheet.dispose();
            return null;
        });
        byte[] pdf = Files.readAllBytes(new File(DATA, "cap.pdf").toPath());
        // The stored datasheet is byte for byte the chosen file.
        assertArrayEquals(pdf, (byte[]) program.db.getCapacitorDatasheet(capacitorId("C1")).getFieldData("DESCRIPTION"));

        File exported = new File(program.folder.toFile(), "c1");
        // The chooser gets a path without extension; the export writes c1.gxml and, beside it, a
        // folder named from the name and manufacturer that holds the datasheet PDF.
        program.dialogs.then(exported);
        Program.onEdt(() -> {
            program.gui.exportActionPerformed(null);
            return null;
        });
        String xml = new String(Files.readAllBytes(new File(exported.getPath() + ".gxml").toPath()));
        assertTrue(xml.contains("<Series>Series B</Series>\n\t\t<Capacitance>2.2E-5</Capacitance>\n\t\t<Voltage>400.0</Voltage>"), xml);
        assertTrue(xml.contains("<LeakageCoeffB>3.0</LeakageCoeffB>"), xml);
        assertArrayEquals(pdf, Files.readAllBytes(new File(program.folder.toFile(), "C1(Maker X)_files/C1_datasheet.pdf").toPath()));

        // "Yes" answers the confirmation that the delete action asks.
        program.dialogs.then("Yes");
        Program.onEdt(() -> {
            program.gui.onActionE(null);
            return null;
        });
        assertNull(program.db.getCapacitorGeneralDBRecord("C1"));
        assertEquals("", names());

        // capacitor.gxml brings Cap 10u with the same PDF as datasheet and exactly one other
        // parameter, ESR.
        program.dialogs.then(new File(DATA, "capacitor.gxml"));
        Program.onEdt(() -> {
            program.gui.importActionPerformed(null);
            return null;
        });
        GeneralDBRecord imported = program.db.getCapacitorGeneralDBRecord("Cap 10u");
        assertEquals("[1.0E-5, 450.0, 2.5E-5, 0.002, true, 0.01, 3.0]", values(imported));
        assertArrayEquals(pdf, (byte[]) program.db.getCapacitorDatasheet(capacitorId("Cap 10u")).getFieldData("DESCRIPTION"));
        List<?> others = program.db.getCapacitorOtherParemeters(capacitorId("Cap 10u"));
        assertEquals(1, others.size());
        assertTrue(new String((byte[]) ((GeneralDBRecord) others.get(0)).getFieldData("DESCRIPTION")).contains("<name>ESR</name>"));
        assertEquals("Cap 10u;", names());
    }

    @Test
    void aValueThatIsNotANumberIsRefusedAndTheFormComesBackAsTyped() throws Exception {
        addSeries("Series R");
        String[] shownAgain = new String[1];
        // Three answers in order: the form with "abc" as capacitance, "OK" for the error message,
        // then a consumer that records what the form shows when it reopens and cancels it.
        program.dialogs.then(form("Series R", false, "C bad", "Maker", "abc", "450", "1e-6", "0.01", "", ""), "OK",
                (Consumer<JOptionPane>) pane -> {
                    // Text field 2 is the capacitance, after name and manufacturer, so this
                    // records whether "abc" was kept.
                    shownAgain[0] = textFields(pane).get(2).getText();
                    pane.setValue(JOptionPane.CANCEL_OPTION);
                });
        Program.onEdt(() -> {
            program.gui.onActionC(null);
            return null;
        });
        assertTrue(program.dialogs.messages().contains("Capacitance must be a number."), program.dialogs.messages().toString());
        assertEquals("abc", shownAgain[0]);
        assertNull(program.db.getCapacitorGeneralDBRecord("C bad"));
    }

    @Test
    void withoutLeakageTheCoefficientsAreNotReadAndStoredAsZero() throws Exception {
        addSeries("Series L");
        // With leakage unchecked, "x" and "y" are never parsed; both coefficients are stored as
        // 0.0 and no error is given.
        program.dialogs.then(form("Series L", false, "C nl", "Maker", "1e-6", "63", "1e-6", "0.01", "x", "y"));
        Program.onEdt(() -> {
            program.gui.onActionC(null);
            return null;
        });
        assertEquals("[1.0E-6, 63.0, 1.0E-6, 0.01, false, 0.0, 0.0]", values(program.db.getCapacitorGeneralDBRecord("C nl")));
        assertTrue(details().endsWith("Leakage current: negligible"), details());
    }

    @Test
    void addNeedsASeriesTheOthersASelectionAndDeleteAsksFirst() throws Exception {
        // Every series is removed so that adding has no series to offer.
        for (Object series : program.db.getCapacitorSeriesGeneralDBRecords()) {
            program.db.deleteCapacitorSeries((Integer) ((GeneralDBRecord) series).getFieldData("ID"));
        }
        Program.onEdt(() -> {
            program.gui.initCapacitorComboBoxes();
            program.gui.onActionC(null);
            program.gui.onActionD(null);
            program.gui.onActionE(null);
            program.gui.onActionG(null);
            return null;
        });
        List<String> messages = program.dialogs.messages();
        // Only the last four messages are compared, because messages from earlier tests on the
        // shared program stay in the list. Add reports the missing series; edit, delete and
        // datasheet each report the missing selection.
        assertEquals("[There is no capacitor series yet: add one with Series... first., Please select a capacitor first., "
                + "Please select a capacitor first., Please select a capacitor first.]",
                messages.subList(messages.size() - 4, messages.size()).toString());

        int series = addSeries("Series K");
        program.db.addCapacitor("C keep", "Maker", series, 1e-6, 63, 1e-6, 0.01, false, 0, 0);
        Program.onEdt(() -> {
            program.gui.initCapacitorComboBoxes();
            return null;
        });
        select("C keep");
        // "No" answers the delete confirmation, so the capacitor must still exist and the question
        // is the last message.
        program.dialogs.then("No");
        Program.onEdt(() -> {
            program.gui.onActionE(null);
            return null;
        });
        assertTrue(program.dialogs.lastMessage().startsWith("Delete the capacitor C keep?"));
        assertNotNull(program.db.getCapacitorGeneralDBRecord("C keep"));
    }

    /** The add/edit form answered as a user fills it: name, manufacturer, the four values, leakage A and B. */
    static Consumer<JOptionPane> form(String series, boolean leakage, String... values) {
        // Selects the series whose text matches, ticks or clears the leakage box, fills the text
        // fields in order from values, then closes the pane with OK. Without a match the combo box
        // keeps its current series, and with fewer values than fields the rest keep their text.
        return pane -> {
            JComboBox<?> seriesBox = Dialogs.find(pane, JComboBox.class);
            for (int i = 0; i < seriesBox.getItemCount(); i++) {
                if (series.equals(String.valueOf(seriesBox.getItemAt(i)))) {
                    seriesBox.setSelectedIndex(i);
                }
            }
            Dialogs.find(pane, JCheckBox.class).setSelected(leakage);
            List<JTextField> fields = textFields(pane);
            for (int i = 0; i < values.length; i++) {
                fields.get(i).setText(values[i]);
            }
            pane.setValue(JOptionPane.OK_OPTION);
        };
    }

    /**
     * Depth-first walk in component order. A JTextField is collected without searching inside it,
     * and any other container is searched recursively, so the list follows the form's layout
     * order.
     */
    static List<JTextField> textFields(Container container) {
        List<JTextField> fields = new ArrayList<JTextField>();
        for (Component component : container.getComponents()) {
            if (component instanceof JTextField) {
                fields.add((JTextField) component);
            } else if (component instanceof Container) {
                fields.addAll(textFields((Container) component));
            }
        }
        return fields;
    }

    /**
     * Adds an empty series without leakage straight to the database, refreshes the tab's combo
     * boxes on the event thread, and returns the new series ID.
     */
    static int addSeries(String name) throws Exception {
        program.db.addCapacitorSeries(name, new byte[0], false, new byte[0]);
        Program.onEdt(() -> {
            program.gui.initCapacitorComboBoxes();
            return null;
        });
        return (Integer) program.db.getCapacitorSeriesGeneralDBRecord(name).getFieldData("ID");
    }

    static int capacitorId(String name) {
        return (Integer) program.db.getCapacitorGeneralDBRecord(name).getFieldData("ID");
    }

    /**
     * Joins the seven fields with List.toString, so one string comparison checks all values and
     * their types, such as 450.0 for a double voltage.
     */
    static String values(GeneralDBRecord capacitor) {
        List<Object> values = new ArrayList<Object>();
        for (String field : new String[]{"CAPACITANCE", "VOLTAGE", "VOLUME", "TANDELTA", "HAVELEAKAGE",
            "LEAKAGE_COEFFA", "LEAKAGE_COEFFB"}) {
            values.add(capacitor.getFieldData(field));
        }
        return values.toString();
    }

    /** Chooses a series in the filter combo as a user does; returns the names listed then. */
    static String filterBy(String series) throws Exception {
        // Selecting the matching item is what makes the tab refilter its list; names then reads
        // the filtered list.
        Program.onEdt(() -> {
            for (int i = 0; i < seriesFilter.getItemCount(); i++) {
                if (series.equals(String.valueOf(seriesFilter.getItemAt(i)))) {
                    seriesFilter.setSelectedIndex(i);
                }
            }
            return null;
        });
        return names();
    }

    /**
     * Each listed name is followed by ';', so an empty list gives "".
     */
    static String names() throws Exception {
        return Program.onEdt(() -> {
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < capacitors.getModel().getSize(); i++) {
                names.append(capacitors.getModel().getElementAt(i)).append(';');
            }
            return names.toString();
        });
    }

    /**
     * Selects every matching entry in turn, leaving the last match selected; with no match the
     * selection is unchanged.
     */
    static void select(String name) throws Exception {
        Program.onEdt(() -> {
            for (int i = 0; i < capacitors.getModel().getSize(); i++) {
                if (name.equals(String.valueOf(capacitors.getModel().getElementAt(i)))) {
                    capacitors.setSelectedIndex(i);
                }
            }
            return null;
        });
    }

    static String details() throws Exception {
        JTabbedPane tabs = Dialogs.find(program.gui.getContentPane(), JTabbedPane.class);
        // Reads the text area of the currently selected tab, which start made the Capacitors tab.
        return Program.onEdt(() -> Dialogs.find((Container) tabs.getSelectedComponent(), JTextArea.class).getText());
    }
}
