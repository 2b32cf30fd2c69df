/*
 * Starts the program through main, then waits for the terminal window by its title. It checks the
 * File menu's items and which of them are enabled in the demo. It types a line into the console on
 * the event thread and waits for the output and the next prompt that the loop thread prints.
 */
package zenvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import bsh.util.JConsole;

/** The start: the terminal window, its menu, and a line typed into its console. */
public class ZenviTiaTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void windowOpensAndRunsTypedLines() throws Exception {
        Global.fproperty = new File(tmp.getRoot(), ".jt.property").getPath();
        // The preferences are written to a file in the temporary folder before main runs.
        Global.saveParamChanges();
        ZenviTia.main(new String[0]);
        JFrame frame = Shell.window(JFrame.class, "ZenviTia " + Global.VERSION);

        JMenu menu = frame.getJMenuBar().getMenu(0);
        String[] items = {"New terminal", "SSH terminal", "Activate ZenviTia", "Reset preferences", "Exit"};
        // New terminal, SSH and Activate are disabled, and Reset and Exit stay enabled. Five items
        // means ItemActivate returned an item here.
        boolean[] enabled = {false, false, false, true, true};
        assertEquals(items.length, menu.getItemCount());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], menu.getItem(i).getText());
            assertEquals(items[i], enabled[i], menu.getItem(i).isEnabled());
        }

        final JConsole console = (JConsole) frame.getContentPane().getComponent(0);
        final JTextPane text = (JTextPane) console.getViewport().getView();
        // Polls for up to five seconds until the console shows only the first prompt, meaning the
        // loop thread is waiting for input.
        for (int i = 0; i < 50 && !text.getText().equals(ZenviTia.PROMPT); i++) Thread.sleep(100);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The text goes in at the caret, and the simulated Enter press and release hands
                // the line to the console's input, where loop reads it.
                text.replaceSelection("echo hi there");
                console.keyPressed(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
                console.keyReleased(new KeyEvent(text, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            }
        });
        // Waits for up to five seconds until the second prompt ends the text, meaning the line was
        // evaluated.
        for (int i = 0; i < 50 && !text.getText().endsWith("\n" + ZenviTia.PROMPT); i++) Thread.sleep(100);
        // The console shows the typed line, then echo's output, then the next prompt.
        assertTrue(text.getText(), text.getText().startsWith(ZenviTia.PROMPT + "echo hi there\nhi there\n" + ZenviTia.PROMPT));
        frame.dispose();
    }
}
