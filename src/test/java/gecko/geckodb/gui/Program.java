package gecko.geckodb.gui;

import gecko.geckodb.GeckoDB;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import javax.swing.SwingUtilities;

/**
 * The program as GeckoDBRun starts it, on a new database in a temporary folder, with its modal
 * message boxes answered by {@link Dialogs}. Derby boots once per JVM, so a test class starts it once.
 */
final class Program {
    final Path folder;
    final Dialogs dialogs;
    final GeckoDB db;
    final GeckoDBGUI gui;

    private Program() throws Exception {
        folder = Files.createTempDirectory("geckodb");
        dialogs = Dialogs.answer();
        db = new GeckoDB(folder.toString());
        gui = onEdt(() -> {
            GeckoDBGUI window = new GeckoDBGUI(db, true);
            window.setVisible(true);
            return window;
        });
    }

    static Program start() throws Exception {
        return new Program();
    }

    /** Runs on the event thread and waits for the result. */
    static <T> T onEdt(Callable<T> call) throws Exception {
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /** Runs on the event thread without waiting: for a handler that opens a modal dialog. */
    static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    /** Waits up to ten seconds for a showing window of the given type. */
    static <T extends Window> T window(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    /** Waits up to ten seconds until the condition, checked on the event thread, holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (onEdt(condition)) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting");
    }
}
