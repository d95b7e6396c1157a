package gecko.geckodb.gui;

import gecko.geckodb.GeckoDB;
import java.awt.Window;
import java.io.File;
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
        // Installed before the window is built, so modal boxes are answered from the start.
        dialogs = Dialogs.answer();
        db = new GeckoDB(folder.toString());
        gui = onEdt(() -> {
            // The window is built and shown on the event thread, as Swing requires.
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
        // Arrays carry the result and the exception out of the lambda; the exception is rethrown
        // on the calling thread so the test fails with it.
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        // Must not be called from the event thread, where invokeAndWait throws; an Error from the
        // call arrives wrapped in InvocationTargetException.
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
        // invokeAndWait would block until a modal dialog opened by the handler closed.
        SwingUtilities.invokeLater(action);
    }

    /** Waits up to ten seconds for a showing window of the given type. */
    static <T extends Window> T window(Class<T> type) throws InterruptedException {
        // 100 polls of 100 ms make the ten seconds; if several windows of the type are showing,
        // the first one found is returned.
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
            // An exception from the condition ends the wait at once instead of being retried; a
            // null result throws on unboxing.
            if (onEdt(condition)) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting");
    }

    /** A private field of a dialog (one of its controls), read by reflection. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Adds a magnetic material with the main window's Add and Save buttons; it stays selected. */
    gecko.geckodb.DBRecord addMagneticMaterial(String name, String manufacturer) throws Exception {
        // Always fills μ 2200 and Bmax 0.49; returns the record that Save leaves selected.
        return onEdt(() -> {
            gui.addMaterialActionPerformed(null);
            gui.secondaryField1.setText(name);
            gui.secondaryField2.setText(manufacturer);
            gui.secondaryField3.setText("2200");
            gui.secondaryField4.setText("0.49");
            gui.saveRecordActionPerformed(null);
            return gui.selectedSecondaryRecord;
        });
    }

    /** Clicks a button of a showing window later, so that a modal dialog it opens does not block. */
    static void click(java.awt.Container window, String text) {
        // The button is looked up by its text on the event thread when the click runs.
        later(() -> Dialogs.button(window, text).doClick());
    }

    /** In the showing plain-text import dialog (DataImportDialog): picks the file and imports it. */
    void importText(File file) throws Exception {
        DataImportDialog text = window(DataImportDialog.class);
        dialogs.then(file);
        click(text, "Select file..");
        // Waits for the chosen path to appear, so Import Data does not run before the file is
        // selected.
        waitFor(() -> ((javax.swing.JTextField) field(text, "fileNameField")).getText().equals(file.getAbsolutePath()));
        click(text, "Import Data");
    }

    /** Waits until a message box whose text contains the given part has been answered. */
    void awaitMessage(String part) throws Exception {
        // Every message so far is searched, so an earlier box with the same text also satisfies
        // the wait.
        waitFor(() -> dialogs.messages().stream().anyMatch(message -> message.contains(part)));
    }

    /** Waits until the exporter has written the whole document to the chosen file name plus ".gxml". */
    static String exported(File chosen) throws Exception {
        java.nio.file.Path written = new File(chosen.getPath() + ".gxml").toPath();
        // Waits for the closing tag, so a file still being written is not read.
        waitFor(() -> java.nio.file.Files.exists(written)
                && new String(java.nio.file.Files.readAllBytes(written)).contains("</GeckoDescription>"));
        return new String(java.nio.file.Files.readAllBytes(written));
    }

    /** Selects the magnetic material of that name in the main window's list. */
    void selectMaterial(String name) throws Exception {
        onEdt(() -> {
            for (int i = 0; i < gui.secondaryRecordList.getModel().getSize(); i++) {
                if (((gecko.geckodb.DBRecord) gui.secondaryRecordList.getModel().getElementAt(i)).getName().equals(name)) {
                    // With several materials of that name the last one ends up selected; with none
                    // the selection is unchanged.
                    gui.secondaryRecordList.setSelectedIndex(i);
                }
            }
            return null;
        });
    }
}
