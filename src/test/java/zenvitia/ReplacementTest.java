/*
 * Every line given to one Shell.run call shares an interpreter, so a cd holds for the lines after
 * it. The first test covers pwd, cp, mv, cat, echo, a "!" line run as an outside command, a .bsh
 * script given by path, and quotes and backslashes passed through unchanged. The second checks
 * that wrong argument counts print their message and the later lines still run.
 */
package zenvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules of Replacement.make, typed through the terminal's loop. */
public class ReplacementTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void shellCommandsRun() throws Exception {
        File dir = tmp.getRoot();
        Files.write(new File(dir, "a.txt").toPath(), "first line\n".getBytes());
        Files.write(new File(dir, "s.bsh").toPath(), "print(\"from script\");\n".getBytes());
        // The script is called by its full path. The last line keeps a quoted word and a backslash
        // that echo must print as typed.
        String out = Shell.run("cd " + dir, "pwd", "cp a.txt b.txt", "mv b.txt c.txt", "cat c.txt",
                "echo hi there", "!echo from exec", dir + "/s.bsh", "echo say \"hi\" C:\\dir");
        // pwd is expected to print the canonical form of the folder.
        assertTrue(out, out.contains(dir.getCanonicalPath() + "\n"));
        assertFalse(new File(dir, "b.txt").exists());
        assertEquals("first line\n", new String(Files.readAllBytes(new File(dir, "c.txt").toPath())));
        assertTrue(out, out.contains("first line\n"));
        assertTrue(out, out.contains("hi there\n"));
        assertTrue(out, out.contains("from exec\n"));
        assertTrue(out, out.contains("from script\n"));
        assertTrue(out, out.contains("say \"hi\" C:\\dir\n"));
    }

    @Test
    public void mistakesPrintTheirErrorAndTheLoopGoesOn() {
        // Each mistake prints its message, and the loop still reaches the echo.
        String out = Shell.run("cp a", "cd a b", "echo still here");
        assertTrue(out, out.contains("cp takes 2 arguments!"));
        assertTrue(out, out.contains("cd takes 1 path"));
        assertTrue(out, out.contains("still here"));
    }
}
