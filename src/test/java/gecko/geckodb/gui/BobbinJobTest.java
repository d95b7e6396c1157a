/*
 * Drives a core's bobbins end to end through the running window. Two resource files are imported
 * to give a core type and the core "E 42 F1". A bobbin is then added, changed, refused a value
 * that is not a number, given a diagram, shown on the Cores tab and deleted. Clicks and typing run
 * on the event thread through Program.onEdt, and dialogs are opened with Program.later and picked
 * up with Program.window. Each file a chooser must return is queued with program.dialogs.then
 * before the step that opens that chooser, and stored results are read back from program.db.
 */
package gecko.geckodb.gui;

import static gecko.geckodb.gui.CoreJobTest.select;
import static gecko.geckodb.gui.CoreShapeJobTest.isPng;
import static gecko.geckodb.gui.CoreShapeJobTest.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gecko.geckodb.GeneralDBRecord;
import gecko.geckodb.dimension.DimensionParser;
import java.awt.Container;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

/** Bobbins of a core: add, modify, details with the diagram, delete; the Cores tab shows a chosen bobbin's diagram. */
class BobbinJobTest {

    /**
     * Presses the dialog's button with the given label inside Program.onEdt; the lambda returns
     * null because onEdt is handed a call that yields a value, as on the line reading the core ID.
     */
    static void click(Container dialog, String button) throws Exception {
        Program.onEdt(() -> { Dialogs.button(dialog, button).doClick(); return null; });
    }

    /**
     * Sets the field's whole text on the event thread, leaving it as a user's typing would. No key
     * events are sent, so only listeners on the text itself see the change.
     */
    static void type(JTextField field, String text) throws Exception {
        Program.onEdt(() -> { field.setText(text); return null; });
    }

    @Test
    void bobbinIsAddedModifiedGivenADiagramShownAndDeleted() throws Exception {
        Program program = Program.start();
        GeckoDBGUI gui = program.gui;
        JTabbedPane tabs = Dialogs.find(gui.getContentPane(), JTabbedPane.class);
        // The tab is selected before each import, tab 1 for the core type and tab 2 for the core,
        // so each import runs with its own tab chosen. The resource queued with then is the file
        // the import's chooser returns.
        Program.onEdt(() -> { tabs.setSelectedIndex(1); return null; });
        program.dialogs.then(resource("core_type.gxml"));
        Program.onEdt(() -> { gui.importActionPerformed(null); return null; });
        Program.onEdt(() -> { tabs.setSelectedIndex(2); return null; });
        program.dialogs.then(resource("core.gxml"));
        Program.onEdt(() -> { gui.importActionPerformed(null); return null; });
        // Tab 2 is the Cores tab; its core list is used here and its combo boxes later.
        Container tab = (Container) tabs.getComponentAt(2);
        select(Dialogs.find(tab, JList.class), "E 42 F1");
        // The core's numeric ID is what the database needs, together with a bobbin name, to find a
        // bobbin record.
        int core = Program.onEdt(() -> (Integer) program.db.getCoreGeneralDBRecord("E 42 F1").getFieldData("ID"));

        // Bobbins... : add one with its bobbin dimension t (the core shape's "bobbin" dimension), in mm.
        Program.later(() -> gui.advancedRulesActionPerformed(null));
        // Program.window picks up the dialog that the call queued by Program.later opened.
        BobbinDialog bobbins = Program.window(BobbinDialog.class);
        JList<?> list = Dialogs.find(bobbins.getContentPane(), JList.class);
        List<JTextField> fields = Dialogs.findAll(bobbins.getContentPane(), JTextField.class);
        click(bobbins, "Add New");
        // Field 0 is the bobbin name and field 1 is its dimension t, typed in mm.
        type(fields.get(0), "B2");
        type(fields.get(1), "1.5");
        click(bobbins, "Save");
        assertTrue(program.dialogs.messages().contains("Adding completed successfully"));
        // The typed 1.5 mm is read back as 0.0015, so the value is stored divided by 1000, in
        // metres; the 1e-12 tolerance absorbs floating-point rounding.
        assertEquals(0.0015, bobbinValue(program, core, "B2"), 1e-12);

        select(list, "B2");
        click(bobbins, "Modify");
        // Only field 1 is changed, so the name stays B2; "2" mm is then expected back as 0.002.
        type(Dialogs.findAll(bobbins.getContentPane(), JTextField.class).get(1), "2");
        click(bobbins, "Save");
        assertTrue(program.dialogs.messages().contains("Modifying completed successfully"));
        assertEquals(0.002, bobbinValue(program, core, "B2"), 1e-12);

        // A value that is not a number is refused, and the stored one stays.
        select(list, "B2");
        click(bobbins, "Modify");
        type(Dialogs.findAll(bobbins.getContentPane(), JTextField.class).get(1), "x");
        click(bobbins, "Save");
        // The refusal is the last message shown, and the check on the next line proves the earlier
        // 0.002 was kept.
        assertEquals("Value of core dimension must be in numerical format", program.dialogs.lastMessage());
        assertEquals(0.002, bobbinValue(program, core, "B2"), 1e-12);
        // Discard ends the edit that Modify began, so the list can be used again for Details.
        click(bobbins, "Discard");

        // Details: the bobbin's dimensions and a schematic loaded from an .svg file.
        select(list, "B2");
        // Details is pressed through Program.later, as the dialog it opens is then fetched with
        // Program.window.
        Program.later(() -> Dialogs.button(bobbins, "Details").doClick());
        BobbinDialog2 details = Program.window(BobbinDialog2.class);
        assertTrue(Dialogs.findAll(details.getContentPane(), JLabel.class).stream()
                .anyMatch(label -> "Bobbin B2 of Core : E 42 F1".equals(label.getText())));
        // The details dialog shows t back in mm: the stored 0.002 appears as "2.0".
        assertEquals("2.0", Dialogs.find(details.getContentPane(), JTextField.class).getText());
        // The queued .svg answers the chooser that Add New Schematic opens. The DIAGRAM field is
        // later checked to be PNG data, so the drawing is stored as an image and not as SVG text.
        program.dialogs.then(resource("diagram.svg"));
        click(details, "Add New Schematic");
        click(details, "Close");
        assertFalse(details.isShowing());
        assertTrue(isPng(Program.onEdt(() -> program.db.getBobbinGeneralDBRecord(core, "B2").getFieldData("DIAGRAM"))));
        click(bobbins, "Close");

        // The Cores tab offers the core and each bobbin; choosing B2 shows its diagram.
        JComboBox<?> diagramOf = Dialogs.findAll(tab, JComboBox.class).get(1);
        // waitFor polls until the tab has refilled the combo box after the dialogs closed. Three
        // entries are the core, B2 at index 1, and the bobbin that came with core.gxml at index 2.
        Program.waitFor(() -> diagramOf.getItemCount() == 3);
        Program.onEdt(() -> { diagramOf.setSelectedIndex(1); return null; });
        assertEquals("B2", String.valueOf(diagramOf.getSelectedItem()));
        // B2 holds a PNG diagram, so choosing it sets previewImage; the imported bobbin's diagram
        // is SVG, so choosing it leaves previewImage null.
        assertNotNull(gui.previewImage);
        Program.onEdt(() -> { diagramOf.setSelectedIndex(2); return null; });
        assertNull(gui.previewImage, "Bobbin 1 was imported with an .svg diagram, which is not shown");

        Program.later(() -> gui.advancedRulesActionPerformed(null));
        BobbinDialog again = Program.window(BobbinDialog.class);
        select(Dialogs.find(again.getContentPane(), JList.class), "B2");
        click(again, "Delete");
        assertTrue(program.dialogs.messages().contains("Deleting completed successfully"));
        // Once deleted, looking up B2 by core ID and name gives null.
        assertNull(Program.onEdt(() -> program.db.getBobbinGeneralDBRecord(core, "B2")));
        click(again, "Close");
        // With B2 gone the combo box falls back to two entries, the core and the imported bobbin.
        Program.waitFor(() -> diagramOf.getItemCount() == 2);
    }

    /**
     * Reads the bobbin's DIMENSIONS text from its record and parses it with DimensionParser under
     * "Bobbins", returning dimension t in metres. If no bobbin of that name exists the record is
     * null and getFieldData throws NullPointerException.
     */
    static double bobbinValue(Program program, int core, String name) throws Exception {
        GeneralDBRecord bobbin = Program.onEdt(() -> program.db.getBobbinGeneralDBRecord(core, name));
        return new DimensionParser((String) bobbin.getFieldData("DIMENSIONS"), "Bobbins").getDimensionValue("t");
    }
}
