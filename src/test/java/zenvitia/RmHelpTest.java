/*
 * Each rm test builds files and folders under a temporary folder and types rm lines through
 * Shell.run. The first checks -v output, the refusal to remove a non-empty folder without -r, and
 * -r removing a tree. The second checks that rm touches only the named path. helpPrintsEachUsage
 * checks that help prints a usage line for every command.
 */
package zenvitia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** rm reaches the project's command; help lists the commands. */
public class RmHelpTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rmDeletesFilesAndTreesOnlyWithR() throws Exception {
        File dir = tmp.getRoot();
        File a = tmp.newFile("a.txt");
        // newFolder("d", "e") makes d/e. x.txt goes in e, so d is not empty.
        File tree = tmp.newFolder("d", "e");
        new File(tree, "x.txt").createNewFile();
        String out = Shell.run("cd " + dir, "rm -v a.txt", "rm d");
        assertFalse(a.exists());
        assertTrue(out, out.contains("Removing: " + a.getPath()));
        assertTrue(out, out.contains("directory is not empty! Use the option -r"));
        assertTrue(new File(tree, "x.txt").exists());
        Shell.run("cd " + dir, "rm -r d");
        assertFalse(new File(dir, "d").exists());
    }

    @Test
    public void rmRemovesOnlyTheNamedPath() throws Exception {
        File kept = tmp.newFile("k.txt");
        File b = tmp.newFile("b.txt");
        File bv = tmp.newFile("b-v.txt");
        File tree = tmp.newFolder("d");
        // The link inside d points back at the temporary root. rm -r d must remove the link
        // without following it, or k.txt and b.txt would be deleted too.
        Files.createSymbolicLink(new File(tree, "link").toPath(), tmp.getRoot().toPath());
        // The name b-v.txt contains "-v". The asserts require that only that file goes and b.txt
        // stays.
        Shell.run("cd " + tmp.getRoot(), "rm -v b-v.txt", "rm -r d");
        assertTrue(b.exists() && kept.exists());
        assertFalse(bv.exists() || tree.exists());
    }

    @Test
    public void helpPrintsEachUsage() {
        String out = Shell.run("help");
        // These are the ten usages help.invoke prints for the other commands, plus its own, 11 in
        // all.
        for (String command : new String[] {"ls", "find", "grep", "sed", "wc", "rm", "ed", "wget", "update", "runjar", "help"}) {
            assertTrue(out, out.contains("usage: " + command));
        }
    }
}
