package gecko.geckodb.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * File > Exit and the window's close box close the database (Derby removes its db.lck) and end
 * the program; the next start opens the same database with its content. Exit ends the JVM, so
 * each start is a JVM of its own.
 */
class ExitTest {

    @Test
    void exitFromTheMenuOrTheCloseBoxClosesTheDatabaseThatTheNextStartOpens() throws Exception {
        // Every start shares this folder; the database is created under it, in
        // SRO_database/GeckoDatabase.
        Path folder = Files.createTempDirectory("geckodb-exit");
        Path app = folder.resolve("app");
        File sample = new File(ExitTest.class.getResource("/database/all_definitions.gxml").toURI());

        // The app folder is new, so this first start creates an empty database before it opens the
        // sample.
        List<String> first = ProgramRun.run(app, "Open database...=" + sample, "Exit");
        assertEquals("exit code 0", first.get(0), first.toString());
        assertTrue(first.get(1).contains("A new empty database will be created"), first.toString());
        // Derby removes db.lck only when the database is shut down, so its absence shows that Exit
        // closed it.
        assertFalse(Files.exists(folder.resolve("SRO_database/GeckoDatabase/db.lck")));

        // Each pass starts from the database the previous run left. The saved names prove that the
        // sample content survived both ways of ending.
        for (String exit : new String[]{"close box", "Exit"}) {
            Path saved = folder.resolve(exit.replace(' ', '_'));
            List<String> next = ProgramRun.run(app, "Save database...=" + saved, exit);
            // No message boxes appear, so the exit code is the only line of output.
            assertEquals("[exit code 0]", next.toString());
            assertFalse(Files.exists(folder.resolve("SRO_database/GeckoDatabase/db.lck")));
            // saved is absolute, so resolve returns it unchanged; saving appends ".gxml".
            String content = new String(Files.readAllBytes(folder.resolve(saved + ".gxml")));
            assertTrue(content.contains("<name>Ferrite 1</name>") && content.contains("<name>Cap 10u</name>"), content);
        }
    }
}
