/*
 * Drives the Steinmetz parameter dialog opened by the main window's onSelectExtractedBhExact
 * handler: the tests type alpha, beta and k, press buttons on the event thread, then read
 * program.db to see what was stored. Both tests share one started Program, and each adds its own
 * material. Before an action that asks for a file or a yes/no answer, program.dialogs.then
 * supplies that answer, and lastMessage returns the latest message shown.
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
import javax.swing.JTextField;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Steinmetz parameters of a magnetic material, from the main window's button. */
class SteinmetzParamsTest {

    /**
     * Fills the three fields by their field names and passes the strings through as given, so
     * blank or non-numeric input can be tried.
     */
    static void type(SteinmetzParamsDialog dialog, String alpha, String beta, String k) throws Exception {
        ((JTextField) field(dialog, "alphaField")).setText(alpha);
        ((JTextField) field(dialog, "betaField")).setText(beta);
        ((JTextField) field(dialog, "kField")).setText(k);
    }

    static Program program;

    @BeforeAll
    static void start() throws Exception {
        program = Program.start();
    }

    @Test
    void aBlankOrNonNumericParameterIsRefused() throws Exception {
        int id = program.addMagneticMaterial("N97", "TDK").getID();
        // Run with later, not onEdt, so the test goes on while the handler shows the dialog, which
        // window then fetches.
        later(() -> program.gui.onSelectExtractedBhExact(null));
        SteinmetzParamsDialog dialog = window(SteinmetzParamsDialog.class);
        onEdt(() -> {
            Dialogs.button(dialog, "Add").doClick();
            type(dialog, "1.4", "", "3.0");
            Dialogs.button(dialog, "Save").doClick();
            // Beta is blank here, so Save stops with this message.
            assertEquals("You must enter a value for all parameters!", program.dialogs.lastMessage());
            type(dialog, "1.4", "two", "3.0");
            Dialogs.button(dialog, "Save").doClick();
            // The text after the newline is the message of the number parsing error for "two".
            assertEquals("You've entered a non-numeric value:\nFor input string: \"two\"", program.dialogs.lastMessage());
            Dialogs.button(dialog, "Cancel").doClick();
            // After Cancel the first button reads Add again, so the dialog has left edit mode.
            assertEquals("Add", Dialogs.button(dialog, "Add").getText());
            dialog.dispose();
            return null;
        });
        // Null shows that neither refused Save stored a row.
        assertNull(program.db.getSteinmetzParameters(id));
    }

    @Test
    void parametersAreAddedModifiedExportedDeletedAndImported() throws Exception {
        DBRecord material = program.addMagneticMaterial("N87", "TDK");
        int id = material.getID();
        later(() -> program.gui.onSelectExtractedBhExact(null));
        SteinmetzParamsDialog dialog = window(SteinmetzParamsDialog.class);
        onEdt(() -> {
            Dialogs.button(dialog, "Add").doClick();
            type(dialog, "1.4", "2.5", "3.0");
            Dialogs.button(dialog, "Save").doClick();
            // Modify reopens the saved values and only k changes, so the stored row should read
            // 1.4, 2.5, 4.0.
            Dialogs.button(dialog, "Modify").doClick();
            ((JTextField) field(dialog, "kField")).setText("4.0");
            Dialogs.button(dialog, "Save").doClick();
            return null;
        });
        GeneralDBRecord stored = program.db.getSteinmetzParameters(id);
        assertEquals("1.4 2.5 4.0", stored.getFieldData("ALPHA") + " " + stored.getFieldData("BETA") + " " + stored.getFieldData("K"));

        File export = new File(program.folder.toFile(), "steinmetz");
        program.dialogs.then(export);
        click(dialog, "Export parameters");
        String xml = Program.exported(export);
        assertTrue(xml.contains("<alpha>1.4</alpha>") && xml.contains("<k>4.0</k>"), xml);

        program.dialogs.then("Yes");
        onEdt(() -> {
            Dialogs.button(dialog, "Delete").doClick();
            return null;
        });
        assertNull(program.db.getSteinmetzParameters(id));

        // Importing n87.gxml replaces the values with 1.5, 2.6 and 12.0, and the alpha field is
        // polled until it shows 1.5 before the database is read.
        program.dialogs.then(new File(DATA, "n87.gxml"));
        click(dialog, "Import parameters");
        waitFor(() -> ((JTextField) field(dialog, "alphaField")).getText().equals("1.5"));
        stored = program.db.getSteinmetzParameters(id);
        assertEquals("1.5 2.6 12.0", stored.getFieldData("ALPHA") + " " + stored.getFieldData("BETA") + " " + stored.getFieldData("K"));
        onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }
}
