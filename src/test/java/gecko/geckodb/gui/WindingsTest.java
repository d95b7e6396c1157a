/*
 * Exercises the Windings tab (index 4) and the winding shape tab (index 3) of one shared Program
 * through its main-window handlers. The tests must run in @Order sequence: refusals creates the
 * Round litz and Bare shapes the second test relies on. Handlers are started with Program.later,
 * their answers (files, texts, form fillers) are queued beforehand on program.dialogs, and await
 * polls database or list state until it holds. Database reads run on the event thread through
 * winding, and value decodes a winding's stored dimensions. Several handlers act on the selected
 * tab and the selected winding, so the test switches tabs and selects list entries before calling
 * them.
 */
package gecko.geckodb.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gecko.geckodb.GeneralDBRecord;
import gecko.geckodb.winding.DimensionReader;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Windings tab: add, edit, diagram, datasheet, filter by shape, export, delete, import. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WindingsTest {
    /**
     * Shared by both ordered tests, so windings and shapes stored by refusals remain for the
     * second test.
     */
    static Program program;
    static JTabbedPane tabs;
    /**
     * The list and filter are the first JList and JComboBox Dialogs.find returns inside tab 4,
     * looked up once in start.
     */
    static JList<?> list;
    static JComboBox<?> filter;

    @BeforeAll
    static void start() throws Exception {
        program = Program.start();
        tabs = Program.onEdt(() -> Dialogs.find(program.gui.getContentPane(), JTabbedPane.class));
        list = Program.onEdt(() -> Dialogs.find((Container) tabs.getComponentAt(4), JList.class));
        filter = Program.onEdt(() -> Dialogs.find((Container) tabs.getComponentAt(4), JComboBox.class));
        // Handlers such as import act on the selected tab, so the Windings tab is selected before
        // any test runs.
        showTab(4);
    }

    @AfterAll
    static void cleanUp() {
        new File("out.png").delete(); // WindingDiagramDialog renders SVG through this file in the working directory
    }

    static File resource(String name) throws Exception {
        // Resolves a classpath resource under /winding to a File that can be queued as a file
        // chooser answer.
        return new File(WindingsTest.class.getResource("/winding/" + name).toURI());
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times, 100 ms apart, about 10 seconds; a null result counts as false
        // through Boolean.TRUE.equals.
        for (int i = 0; i < 100 && !Boolean.TRUE.equals(condition.call()); i++) {
            Thread.sleep(100);
        }
        // The final call asserts once more, so a condition that never became true fails here.
        assertTrue(condition.call());
    }

    static void showTab(int index) throws Exception {
        Program.onEdt(() -> {
            tabs.setSelectedIndex(index);
            return null;
        });
    }

    static int listed() throws Exception {
        return Program.onEdt(() -> list.getModel().getSize());
    }

    /** The database is read on the event thread, which the program's handlers use too. */
    static GeneralDBRecord winding(String name) throws Exception {
        return Program.onEdt(() -> program.db.getWindingGeneralDBRecord(name));
    }

    static double value(String winding, String symbol) throws Exception {
        // Dimensions are stored as text in the DIMENSIONS field; lengths entered in mm come back
        // in metres, so "0.1" reads as 0.0001.
        return new DimensionReader((String) winding(winding).getFieldData("DIMENSIONS")).valueOf(symbol);
    }

    /** Answers a form: its text fields get the texts in order, the combo box (if any) the named item. */
    static Consumer<JOptionPane> form(String comboItem, String... texts) {
        // Text fields are filled in the order collect finds them, the i-th field getting texts[i];
        // fields beyond the texts keep their content. For the combo box the last item whose text
        // matches is selected, and a null comboItem leaves combo boxes as they are.
        return pane -> {
            List<Component> fields = new ArrayList<Component>();
            collect(pane, fields);
            int next = 0;
            for (Component field : fields) {
                if (field instanceof JTextField && next < texts.length) {
                    ((JTextField) field).setText(texts[next++]);
                } else if (field instanceof JComboBox && comboItem != null) {
                    JComboBox<?> box = (JComboBox<?>) field;
                    for (int i = 0; i < box.getItemCount(); i++) {
                        if (box.getItemAt(i).toString().equals(comboItem)) {
                            box.setSelectedIndex(i);
                        }
                    }
                }
            }
            // OK is clicked after filling, which closes the pane with the entered values.
            Dialogs.button(pane, "OK").doClick();
        };
    }

    /**
     * Walks the tree depth-first in component order; a text field or combo box is added without
     * looking inside it, so a combo box's own editor field is never collected as a separate text
     * field.
     */
    static void collect(Container container, List<Component> fields) {
        for (Component component : container.getComponents()) {
            if (component instanceof JTextField || component instanceof JComboBox) {
                fields.add(component);
            } else if (component instanceof Container) {
                collect((Container) component, fields);
            }
        }
    }

    @Test
    @Order(1)
    void refusals() throws Exception {
        // A winding whose shape is not in the database is not imported.
        program.dialogs.then(resource("winding.gxml"));
        // The winding file refers to the Round litz shape, which does not exist yet, so the import
        // is refused.
        Program.later(() -> program.gui.importActionPerformed(null));
        await(() -> String.valueOf(program.dialogs.lastMessage()).startsWith("Winding type with name: Round litz"));
        assertNull(winding("Litz 100x0.1"));

        // The shapes: Round litz from a file, Bare added without a dimension definition.
        showTab(3);
        // With tab 3 selected the import handler reads a winding shape file instead of a winding.
        program.dialogs.then(resource("shape.gxml"));
        Program.later(() -> program.gui.importActionPerformed(null));
        await(() -> "Winding shape: Round litz successfully imported!".equals(program.dialogs.lastMessage()));
        program.dialogs.then("=Bare");
        // The Bare shape is added through the shape tab and its dialog closed right away, so it
        // gets no dimension definitions.
        Program.later(() -> program.gui.sixthActionPerformed(null));
        WindingShapeDialog shapeDialog = Program.window(WindingShapeDialog.class);
        Program.onEdt(() -> {
            Dialogs.button(shapeDialog, "Close").doClick();
            return null;
        });
        showTab(4);

        // A winding of a shape without dimension definitions cannot be added.
        program.dialogs.then(form("Bare", "W1", "Maker A"));
        Program.later(() -> program.gui.ninthActionPerformed(null));
        // Adding a winding of the Bare shape stops at this message before anything is stored.
        await(() -> program.dialogs.lastMessage().startsWith("The winding shape Bare has no dimension definitions yet"));

        // A dimension that is not a number is refused and asked again; Cancel then stores nothing.
        program.dialogs.then(form("Round litz", "W1", "Maker A"), form(null, "0.1 mm", "100"), "OK", "Cancel");
        // Answers in order: name and maker, then "0.1 mm" which is refused, "OK" to acknowledge
        // the error, and "Cancel" to end the repeated prompt.
        Program.later(() -> program.gui.ninthActionPerformed(null));
        await(() -> program.dialogs.messages().contains("Every dimension must be a number."));
        // Gives the cancelled handler time to finish before checking that nothing was stored.
        Thread.sleep(500);
        assertNull(winding("W1"));
        assertEquals(0, listed());
    }

    @Test
    @Order(2)
    void addEditDiagramDatasheetFilterExportDeleteAndImportAWinding() throws Exception {
        File pdf = resource("w.pdf");

        // Add: name, manufacturer and shape, then one value per dimension of the shape (mm for lengths).
        program.dialogs.then(form("Round litz", "Litz 100x0.1", "Maker B"), form(null, "0.1", "100"));
        // The two values map to the shape's dimensions d and n in that order.
        Program.later(() -> program.gui.ninthActionPerformed(null));
        await(() -> winding("Litz 100x0.1") != null);
        assertEquals(0.0001, value("Litz 100x0.1", "d"), 1e-12);
        assertEquals(100, value("Litz 100x0.1", "n"), 1e-12);
        // The new winding becomes selected, which edit, diagram and datasheet below act on.
        await(() -> Program.onEdt(() -> list.getSelectedValue() != null));

        // Edit the selected winding.
        program.dialogs.then(form(null, "Litz 100x0.1", "Maker C"), form(null, "0.2", "100"));
        // Edits the selected winding: name kept, manufacturer changed, d from 0.1 to 0.2 mm,
        // stored as 0.0002.
        Program.later(() -> program.gui.tenthActionPerformed(null));
        await(() -> "Maker C".equals(winding("Litz 100x0.1").getFieldData("MANUFACTURER")));
        assertEquals(0.0002, value("Litz 100x0.1", "d"), 1e-12);

        // Diagram: WindingDiagramDialog shows the length in mm, adds and deletes the schematic.
        Program.later(() -> program.gui.showDiagramActionPerformed(null));
        WindingDiagramDialog dialog = Program.window(WindingDiagramDialog.class);
        // The dialog shows d in mm, 0.2, not the stored 0.0002.
        assertEquals("0.2", Program.onEdt(() -> Dialogs.find(dialog, JTextField.class).getText()));
        program.dialogs.then(resource("litz.svg"));
        Program.later(() -> Dialogs.button(dialog, "Add New Schematic").doClick());
        // Bytes 1 to 3 of a PNG file spell "PNG" in its signature, so the SVG was stored converted
        // to PNG.
        await(() -> new String((byte[]) winding("Litz 100x0.1").getFieldData("DIAGRAM"), 1, 3).equals("PNG"));
        Program.later(() -> Dialogs.button(dialog, "Delete Schematic").doClick());
        // After deletion the DIAGRAM field holds the text "no diagram".
        await(() -> new String((byte[]) winding("Litz 100x0.1").getFieldData("DIAGRAM")).equals("no diagram"));
        program.dialogs.then(resource("litz.svg"));
        Program.later(() -> Dialogs.button(dialog, "Add New Schematic").doClick());
        // Re-adding restores a diagram so the next steps replace an existing one.
        await(() -> new String((byte[]) winding("Litz 100x0.1").getFieldData("DIAGRAM"), 1, 3).equals("PNG"));
        // A PNG named in capitals is stored as it is; an SVG that fails to convert stores nothing.
        File png = program.folder.resolve("LITZ.PNG").toFile();
        // A 4×4 image written as PNG under a capitalised extension.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        program.dialogs.then(png);
        Program.later(() -> Dialogs.button(dialog, "Add New Schematic").doClick());
        // The stored bytes equal the file's bytes, so no conversion happened.
        await(() -> Arrays.equals(Files.readAllBytes(png.toPath()), (byte[]) winding("Litz 100x0.1").getFieldData("DIAGRAM")));
        File broken = program.folder.resolve("broken.svg").toFile();
        Files.writeString(broken.toPath(), "not an image");
        program.dialogs.then(broken);
        Program.later(() -> Dialogs.button(dialog, "Add New Schematic").doClick());
        await(() -> "Error loading diagram file".equals(program.dialogs.lastMessage()));
        // The failed SVG left the earlier PNG in place.
        assertArrayEquals(Files.readAllBytes(png.toPath()), (byte[]) winding("Litz 100x0.1").getFieldData("DIAGRAM"));
        Program.onEdt(() -> {
            Dialogs.button(dialog, "Close").doClick();
            return null;
        });

        // Datasheet.
        int id = (Integer) winding("Litz 100x0.1").getFieldData("ID");
        Program.later(() -> program.gui.twelfthActionPerformed(null));
        DatasheetDialog datasheet = Program.window(DatasheetDialog.class);
        program.dialogs.then(pdf);
        Program.later(() -> Dialogs.button(datasheet, "Add datasheet").doClick());
        await(() -> "PDF file successfully added to database".equals(program.dialogs.lastMessage()));
        assertArrayEquals(Files.readAllBytes(pdf.toPath()),
                (byte[]) Program.onEdt(() -> program.db.getWindingDatasheetGeneralDBRecord(id)).getFieldData("DATASHEET"));
        Program.onEdt(() -> {
            datasheet.dispose();
            return null;
        });

        // Filter by winding shape.
        for (String[] shown : new String[][]{{"Bare", "0"}, {"Round litz", "1"}}) {
            Program.onEdt(() -> {
                for (int i = 0; i < filter.getItemCount(); i++) {
                    if (filter.getItemAt(i).toString().equals(shown[0])) {
                        filter.setSelectedIndex(i);
                    }
                }
                return null;
            });
            assertEquals(Integer.parseInt(shown[1]), listed(), shown[0]);
        }
        Program.onEdt(() -> {
            // Export and delete act on the selected winding.
            list.setSelectedIndex(0);
            return null;
        });

        // Export, with the diagram and datasheet in a folder beside the file.
        File exported = program.folder.resolve("winding").toFile();
        program.dialogs.then(exported);
        Program.later(() -> program.gui.exportActionPerformed(null));
        // The export appends ".gxml" to the chosen name.
        File written = new File(exported.getPath() + ".gxml");
        await(written::exists);
        String text = Files.readString(written.toPath());
        assertTrue(text.contains("<Type>Round litz</Type>") && text.contains("<Dimension name=\"d\">2.0E-4</Dimension>"), text);
        // The datasheet goes into a folder named after the winding and manufacturer, beside the
        // exported file.
        assertTrue(program.folder.resolve("Litz 100x0.1(Maker C)_files/Litz 100x0.1_datasheet.pdf").toFile().exists());

        // Delete.
        program.dialogs.then("Yes");
        // "Yes" answers the delete confirmation.
        Program.later(() -> program.gui.eleventhActionPerformed(null));
        await(() -> winding("Litz 100x0.1") == null && listed() == 0);

        // Import the exported file.
        program.dialogs.then(written);
        // The Round litz shape now exists, so the same import that was refused at the start
        // succeeds.
        Program.later(() -> program.gui.importActionPerformed(null));
        await(() -> listed() == 1);
        assertEquals("Maker C", winding("Litz 100x0.1").getFieldData("MANUFACTURER"));
        assertEquals(0.0002, value("Litz 100x0.1", "d"), 1e-12);
        // The imported winding's id is read again, since the datasheet is looked up by the id the
        // import produced.
        int newId = (Integer) winding("Litz 100x0.1").getFieldData("ID");
        assertArrayEquals(Files.readAllBytes(pdf.toPath()),
                (byte[]) Program.onEdt(() -> program.db.getWindingDatasheetGeneralDBRecord(newId)).getFieldData("DATASHEET"));
    }
}
