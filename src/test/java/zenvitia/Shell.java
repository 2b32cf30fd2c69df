package zenvitia;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import bsh.Interpreter;

/** Test helper: types lines into the terminal's loop and finds the windows they open. */
class Shell {

    /** Runs the lines through ZenviTia.loop in an interpreter on streams; returns what it printed. */
    static String run(String... lines) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes, true);
        ZenviTia.loop(new StringReader(String.join("\n", lines) + "\n"), new Interpreter(new StringReader(""), out, out, false));
        return bytes.toString();
    }

    /** Waits for a window of the given class and title, or fails. */
    static <T extends Window> T window(Class<T> type, String title) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && title.equals(titleOf(w))) return type.cast(w);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + title);
    }

    /** Closes the demo notice and returns its message. */
    static String closeNotice() throws Exception {
        final JDialog dialog = window(JDialog.class, "Warning");
        String message = String.valueOf(((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dialog.dispose();
            }
        });
        return message;
    }

    private static String titleOf(Window w) {
        return w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle() : ((java.awt.Dialog) w).getTitle();
    }
}
