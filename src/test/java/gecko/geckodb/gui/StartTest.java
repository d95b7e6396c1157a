/*
 * Checks the state right after start: a connected database, one startup message announcing a new
 * empty database, six tabs in a fixed order, a visible main window and two empty record lists.
 */
package gecko.geckodb.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import javax.swing.JTabbedPane;
import org.junit.jupiter.api.Test;

/** Starts the program as GeckoDBRun does, on a new database in a temporary folder. */
class StartTest {

    @Test
    void mainWindowShowsItsTabsAndTheEmptyListsOfANewDatabase() throws Exception {
        Program program = Program.start();
        assertTrue(program.db.isConnected());
        // Exactly one message is expected, so any other dialog raised during start fails the test.
        assertEquals(1, program.dialogs.messages().size());
        assertTrue(program.dialogs.messages().get(0).contains("A new empty database will be created"));

        JTabbedPane tabs = Dialogs.find(program.gui.getContentPane(), JTabbedPane.class);
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tabs.getTitleAt(i);
        }
        // Comparing the Arrays.toString text checks both the titles and their order in one
        // assertion.
        assertEquals("[Materials, Core shapes, Cores, Winding shapes, Windings, Capacitors]", Arrays.toString(titles));
        assertTrue(program.gui.isShowing());
        assertEquals(0, program.gui.secondaryRecordList.getModel().getSize());
        assertEquals(0, program.gui.primaryRecordList.getModel().getSize());
    }
}
