/*
 * Types ed through Shell.run after a cd into the temporary folder. It then waits for the Edit
 * window whose title is the file's full path and reads its text area. It appends a line and clicks
 * Save, then checks that the file on disk holds the edit.
 */
package zenvitia;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edit.Edit;

/** ed opens a file in the editor, and Save writes the edit back. */
public class EditTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void edOpensAndSavesTheFile() throws Exception {
        final File notes = tmp.newFile("notes.txt");
        Files.write(notes.toPath(), "one\ntwo\n".getBytes());
        Shell.run("cd " + tmp.getRoot(), "ed notes.txt");
        // Shell.window polls 100 times at 100 ms, so this waits about ten seconds before failing.
        final Edit edit = Shell.window(Edit.class, notes.getPath());
        // Component 0 is the scroll pane, because Edit adds it first (CENTER), and component 1 is
        // the Save button.
        final JTextArea area = (JTextArea) ((JScrollPane) edit.getContentPane().getComponent(0)).getViewport().getView();
        assertEquals("one\ntwo\n", area.getText());
        // The Swing calls run on the event thread. invokeAndWait returns only after Save has
        // written the file, so the read below sees the new text.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                area.append("three\n");
                ((JButton) edit.getContentPane().getComponent(1)).doClick();
                edit.dispose();
            }
        });
        assertEquals("one\ntwo\nthree\n", new String(Files.readAllBytes(notes.toPath())));
    }
}
