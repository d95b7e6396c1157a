package gecko.geckodb.gui;

import gecko.geckodb.GeckoDBRun;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The program started as a user starts it (GeckoDBRun in the working directory), in a JVM of its
 * own, since Exit ends the JVM and Derby boots once per JVM. Its arguments are the steps a user
 * takes: "Open database...=file", "Save database...=file", then "Exit" or "close box". Every
 * message box shown is printed before the last step.
 */
public final class ProgramRun {

    public static void main(String[] args) {
        try {
            takeSteps(args);
        } catch (Throwable failure) {
            // The window would keep the JVM alive, and run() would wait for it for ever.
            failure.printStackTrace(System.out);
            System.exit(4);
        }
    }

    private static void takeSteps(String[] args) throws Exception {
        Dialogs dialogs = Dialogs.answer();
        GeckoDBRun.main(new String[0]);
        GeckoDBGUI gui = Program.window(GeckoDBGUI.class);
        for (String step : args) {
            // The limit of 2 keeps any further '=' as part of the file path. Only steps with a
            // file queue an answer, for the file chooser that the menu item opens.
            String[] parts = step.split("=", 2);
            if (parts.length == 2) {
                dialogs.then(new File(parts[1]));
            } else {
                // A step without '=' is Exit or close box, the last step. Its messages must be
                // printed now, because the JVM may end during the step, and run() only sees what
                // reached the output.
                for (String message : dialogs.messages()) {
                    System.out.println("message: " + message.replace('\n', ' '));
                }
                System.out.flush();
            }
            if (step.equals("close box")) {
                Program.later(() -> gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING)));
            } else {
                Program.onEdt(() -> {
                    menuItem(gui, parts[0]).doClick();
                    return null;
                });
            }
        }
        // A successful Exit or close box ends the JVM before this line. Exit code 3 says it kept
        // running, and 4 says a step failed.
        Thread.sleep(20000);
        System.out.println("still running");
        System.exit(3);
    }

    static JMenuItem menuItem(GeckoDBGUI gui, String text) {
        for (int i = 0; i < gui.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = gui.getJMenuBar().getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                // JMenu.getItem gives null for entries that are not menu items, such as
                // separators.
                if (menu.getItem(j) != null && text.equals(menu.getItem(j).getText())) {
                    return menu.getItem(j);
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /**
     * Runs the program in a new JVM with the given working directory (the database is
     * ../SRO_database from there) and returns its exit code and output.
     */
    static List<String> run(Path workingDirectory, String... steps) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(ProgramRun.class.getName());
        for (String step : steps) {
            command.add(step);
        }
        workingDirectory.toFile().mkdirs();
        // The program opens its database at ../SRO_database from the working directory, so that
        // folder must exist.
        workingDirectory.resolveSibling("SRO_database").toFile().mkdirs();
        Process process = new ProcessBuilder(command).directory(workingDirectory.toFile())
                .redirectErrorStream(true).start();
        List<String> output = new ArrayList<String>();
        try (java.io.BufferedReader reader = new java.io.BufferedReader(
                new java.io.InputStreamReader(process.getInputStream()))) {
            // Reading to end of stream before waitFor keeps the child from blocking on a full
            // pipe.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                output.add(line);
            }
        }
        // If the child is still alive after 60 seconds, exitValue throws instead of returning a
        // code.
        process.waitFor(60, TimeUnit.SECONDS);
        output.add(0, "exit code " + process.exitValue());
        return output;
    }
}
