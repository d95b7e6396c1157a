package gecko.geckodb.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialogs a test opens, from another thread, as a user would: a message box is
 * closed with the button named by the next queued answer (its first button when none is queued), an
 * input box gets the queued text, a file chooser the queued file. Every message shown is recorded.
 */
public final class Dialogs implements AutoCloseable {
    private final LinkedList<Object> answers = new LinkedList<Object>();
    private final List<String> messages = new ArrayList<String>();
    private final Thread thread;
    private volatile boolean running = true;

    private Dialogs() {
        thread = new Thread(this::loop, "dialog answerer");
        thread.setDaemon(true);
        thread.start();
    }

    public static Dialogs answer(Object... queued) {
        Dialogs dialogs = new Dialogs();
        dialogs.then(queued);
        return dialogs;
    }

    /** Queues answers: a button text, an input text ("=text"), or a File for a file chooser. */
    public synchronized Dialogs then(Object... queued) {
        for (Object answer : queued) {
            answers.add(answer);
        }
        return this;
    }

    public synchronized List<String> messages() {
        return new ArrayList<String>(messages);
    }

    public synchronized String lastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    private synchronized Object nextAnswer() {
        return answers.isEmpty() ? null : answers.removeFirst();
    }

    private void loop() {
        while (running) {
            try {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(this::answerShownDialog);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // a dialog that closed while it was being answered: look again
            }
        }
    }

    private void answerShownDialog() {
        for (Window window : Window.getWindows()) {
            if (!(window instanceof JDialog) || !window.isShowing() || !((JDialog) window).isModal()) {
                continue;
            }
            JOptionPane pane = find(window, JOptionPane.class);
            JFileChooser chooser = find(window, JFileChooser.class);
            if (pane == null && chooser == null) {
                continue;
            }
            Object answer = nextAnswer();
            if (chooser != null) {
                if (answer instanceof File) {
                    chooser.setSelectedFile((File) answer);
                    chooser.approveSelection();
                } else {
                    chooser.cancelSelection();
                }
                return;
            }
            synchronized (this) {
                messages.add(String.valueOf(pane.getMessage()));
            }
            // A Consumer answers the box itself: fills a form, then sets the pane's value.
            if (answer instanceof Consumer) {
                @SuppressWarnings("unchecked")
                Consumer<JOptionPane> filler = (Consumer<JOptionPane>) answer;
                filler.accept(pane);
                return;
            }
            if (answer instanceof String && ((String) answer).startsWith("=")) {
                JTextField input = find(pane, JTextField.class);
                input.setText(((String) answer).substring(1));
                answer = null;
            }
            AbstractButton button = answer == null ? find(pane, AbstractButton.class) : button(pane, (String) answer);
            button.doClick();
            return;
        }
    }

    static AbstractButton button(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
            if (component instanceof Container) {
                AbstractButton found = button((Container) component, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void close() {
        running = false;
        thread.interrupt();
    }
}
