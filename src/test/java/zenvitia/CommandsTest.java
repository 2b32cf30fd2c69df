/*
 * files() writes a.txt and d/x.txt into a new temporary folder before each test. Each test types
 * lines through Shell.run and checks either the printed text or the files the commands write.
 * prompts builds the expected text of a single command: loop prints a prompt before the first line
 * and another after each line, so the output sits between two prompts.
 */
package zenvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ls, find, grep, sed and wc as typed in the terminal. */
public class CommandsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String dir;

    @Before
    public void files() throws Exception {
        dir = tmp.getRoot().getPath();
        Files.write(new File(dir, "a.txt").toPath(), "hello world\nfoo bar\nHello again\n".getBytes());
        new File(dir, "d").mkdir();
        Files.write(new File(dir, "d/x.txt").toPath(), "x\n".getBytes());
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()));
    }

    @Test
    public void lsPrintsAndRedirects() throws Exception {
        // All lines run in one interpreter, so the cd holds for every ls after it.
        String out = Shell.run("cd " + dir, "ls -l", "ls > out.txt", "ls >> out.txt", "ls | more");
        assertTrue(out, out.contains("a.txt") && out.contains("total"));
        // With limit -1, split keeps the trailing empty part, so parts minus one counts the
        // occurrences. The > write gives one listing and >> appends a second, which leaves 2.
        assertEquals(2, read("out.txt").split("a\\.txt", -1).length - 1);
        assertTrue(Global.getPipe(), Global.getPipe().contains("a.txt"));
        Shell.run("cd " + dir, "ls > out.txt");
        // A new > run replaces the file, so the count drops back to 1.
        assertEquals(1, read("out.txt").split("a\\.txt", -1).length - 1);
    }

    @Test
    public void findTakesPathNameAndOption() {
        // unix4j may print the paths relative to the working folder
        String tree = Shell.run("find " + dir + "/d");
        // Expected output: prompt, d, d/x.txt, a blank line, prompt. \S* accepts any path prefix.
        assertTrue(tree, tree.matches(prompts("\\S*/d\n\\S*/d/x.txt\n\n")));
        String files = Shell.run("find -f " + dir);
        assertTrue(files, files.contains("/a.txt\n") && files.contains("/d/x.txt\n"));
        // With -f only files are listed, so the folder d has no line of its own.
        assertFalse(files, files.contains("/d\n"));
        String named = Shell.run("find " + dir + " x.txt");
        assertTrue(named, named.matches(prompts("\\S*/d/x.txt\n\n")));
    }

    @Test
    public void grepSedAndWcReadTheFile() {
        String a = dir + "/a.txt";
        assertEquals(prompts("hello world\nHello again\n\n"), Shell.run("grep -v foo " + a));
        assertEquals(prompts("1\n\n"), Shell.run("grep -c hello " + a));
        assertEquals(prompts("2:foo bar\n\n"), Shell.run("grep --lineNumber foo " + a));
        assertEquals(prompts("bye world\nfoo bar\nHello again\n\n"), Shell.run("sed s/hello/bye/ " + a));
        // -g replaces every "o", while the plain s/hello/bye/ above changes only the lowercase
        // match and leaves "Hello".
        assertEquals(prompts("hell0 w0rld\nf00 bar\nHell0 again\n\n"), Shell.run("sed -g s/o/0/ " + a));
        // wc output ends without the blank line that grep and sed print.
        assertEquals(prompts("3\n"), Shell.run("wc " + a));
        assertEquals(prompts("6\n"), Shell.run("wc -w " + a));
    }

    @Test
    public void aFailingCommandDoesNotLeakIntoTheNext() {
        String out = Shell.run("grep x " + dir + "/missing.txt", "grep foo " + dir + "/a.txt");
        assertTrue(out, out.contains("file not found"));
        // The output must end with the second grep's own result between two prompts. Nothing from
        // the failed grep may show up after it.
        assertTrue(out, out.endsWith(ZenviTia.PROMPT + "foo bar\n\n" + ZenviTia.PROMPT));
    }

    private static String prompts(String output) {
        return ZenviTia.PROMPT + output + ZenviTia.PROMPT;
    }
}
