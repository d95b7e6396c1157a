/*
 * Opens Help > About and then Help > License on one started program, checks each dialog's title,
 * and presses its OK button on the event thread.
 */
package gecko.geckodb.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JDialog;
import org.junit.jupiter.api.Test;

/** Help > About and Help > License open their dialogs, which close with their OK buttons. */
class HelpTest {

    @Test
    void aboutAndLicenseOpenAndClose() throws Exception {
        Program program = Program.start();

        // The menu click goes through later, and the dialog it opens is then picked up with
        // window.
        Program.later(() -> ProgramRun.menuItem(program.gui, "About").doClick());
        JDialog about = Program.window(AboutDialog.class);
        assertEquals("About GeckoDB", about.getTitle());
        Program.onEdt(() -> {
            Dialogs.button(about, "OK").doClick();
            return null;
        });
        // isDisplayable turns false only once the dialog is disposed; a dialog that was merely
        // hidden would still count as displayable.
        assertFalse(about.isDisplayable());

        Program.later(() -> ProgramRun.menuItem(program.gui, "License").doClick());
        JDialog license = Program.window(LicenseDialog.class);
        assertEquals("GeckoDB License", license.getTitle());
        Program.onEdt(() -> {
            Dialogs.button(license, "OK").doClick();
            return null;
        });
        assertFalse(license.isDisplayable());
        program.dialogs.close();
    }
}
