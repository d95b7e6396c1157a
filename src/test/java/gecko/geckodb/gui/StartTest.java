package gecko.geckodb.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gecko.geckodb.GeckoDB;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** Starts the program as GeckoDBRun does, on a new database in a temporary folder. */
class StartTest {

    @Test
    void mainWindowShowsItsTabsAndTheEmptyListsOfANewDatabase() throws Exception {
        Path folder = Files.createTempDirectory("geckodb");
        try (Dialogs dialogs = Dialogs.answer()) {
            GeckoDB db = new GeckoDB(folder.toString());
            assertTrue(db.isConnected());
            assertTrue(dialogs.messages().get(0).contains("A new empty database will be created"));

            GeckoDBGUI[] gui = new GeckoDBGUI[1];
            SwingUtilities.invokeAndWait(() -> {
                gui[0] = new GeckoDBGUI(db, true);
                gui[0].setVisible(true);
            });
            JTabbedPane tabs = Dialogs.find(gui[0].getContentPane(), JTabbedPane.class);
            String[] titles = new String[tabs.getTabCount()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = tabs.getTitleAt(i);
            }
            assertEquals("[Materials, Core shapes, Cores, Winding shapes, Windings, Capacitors]",
                    java.util.Arrays.toString(titles));
            assertTrue(gui[0].isShowing());
            assertEquals(0, gui[0].secondaryRecordList.getModel().getSize());
            assertEquals(0, gui[0].primaryRecordList.getModel().getSize());
            assertEquals(1, dialogs.messages().size());
        }
    }
}
