/*
 * Turns shell-like command text into unix4j calls, one static method per command, and returns each
 * result as a string. The find, grep, sed and wc methods take a single string, split it on
 * whitespace, keep the last word that starts with "-" as the option, and keep the remaining words
 * in order as operands. The ls and rm methods take options and path separately. Option words
 * become a unix4j option set through chains of if statements, where a later match replaces an
 * earlier one. The methods share no state; ssh, runJar and jvim check Global.getLicenseValid() and
 * show a warning dialog when it returns zero.
 */
package zenvitia;

import com.jcraft.jcterm.JCTermSwingFrame;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.unix4j.Unix4j;
import org.unix4j.unix.Grep;
import org.unix4j.unix.Ls;
import org.unix4j.unix.Wc;
import org.unix4j.unix.find.FindOption;
import org.unix4j.unix.find.FindOptions;
import org.unix4j.unix.grep.GrepOptions;
import org.unix4j.unix.ls.LsOptions;
import org.unix4j.unix.wc.WcOptions;

/**
 * Shell-style commands built mostly on unix4j, with a new command for each call. Most return
 * their output as one string, and several report failures as text instead of throwing.
 */
public class Commands {
    /**
     * Lists dir using options given as letters or long names and returns the whole listing as one
     * string.
     */
    public static String ls(String options, String dir) {

        // The long format is the starting value, so an "l" on its own needs no if below and an
        // unknown option still gives a long listing.
        LsOptions opt = Ls.Options.l;

        // Flags are found by substring search, so any word holding a flag letter sets it; for
        // example "all" sets both a and l.
        boolean a = options.contains("a");
        if (!a)
            a = options.contains("allFiles");

        boolean h = options.contains("h");
        if (!h)
            h = options.contains("humanReadable");

        boolean l = options.contains("l");
        if (!l)
            l = options.contains("longFormat");

        boolean R = options.contains("R");
        if (!R)
            R = options.contains("recurseSubdirs");

        boolean r = options.contains("r");
        if (!r)
            r = options.contains("reverseOrder");

        boolean t = options.contains("t");
        if (!t)
            t = options.contains("timeSorted");


        // The single flags replace one another in order, so R beats r, r beats t, t beats h and h
        // beats a; the pair and triple checks that follow replace the result again.
        if (a)
            opt = Ls.Options.a;
        if (h)
            opt = Ls.Options.h;
        if (t)
            opt = Ls.Options.t;
        if (r)
            opt = Ls.Options.r;
        if (R)
            opt = Ls.Options.R;

        // The last true combination wins: with options "al", a is set first, then a && l gives
        // Ls.Options.a.l, and no later check matches.
        if (a && h)
            opt = Ls.Options.a.h;
        if (a && t)
            opt = Ls.Options.a.t;
        if (a && l)
            opt = Ls.Options.a.l;
        if (a && R)
            opt = Ls.Options.a.R;

        if (a && h && l)
            opt = Ls.Options.a.h.l;
        if (a && h && R)
            opt = Ls.Options.a.h.R;
        if (a && h && t)
            opt = Ls.Options.a.h.t;

        if (l && r)
            opt = Ls.Options.l.r;
        if (l && h)
            opt = Ls.Options.l.h;
        if (l && R)
            opt = Ls.Options.l.R;
        if (l && t)
            opt = Ls.Options.l.t;
        if (l && r && t)
            opt = Ls.Options.l.r.t;
        if (l && r && a)
            opt = Ls.Options.l.r.a;
        if (l && r && R)
            opt = Ls.Options.l.r.R;

        // The full combination is used only when all six flags are set, as with options "ahlRrt".
        if (a && h && l && R && r && t)
            opt = Ls.Options.a.h.l.R.r.t;

        return Unix4j.ls(opt, dir).toStringResult();
    }

    /**
     * Writes txt to file, appending when isAppend is true and replacing the content otherwise.
     * Returns an empty string on success or the exception text on failure, so callers test for ""
     * instead of catching.
     */
    public static String writeFile(String txt, String file, boolean isAppend) {

        try {
            FileWriter fileWriter = new FileWriter(new File(file), isAppend);
            BufferedWriter bwr = new BufferedWriter(fileWriter);
            try {
                bwr.write(txt);
            } finally {
                // Closing flushes the buffered text; without it the file may be left without the
                // written content. It runs when the write fails too, so the file is not left open.
                bwr.close();
            }
            return "";
        } catch (IOException e) {
            return e.toString();
        }
    }

    /**
     * Opens a JCTerm terminal frame when Global.getLicenseValid() returns nonzero; otherwise it
     * only shows the warning dialog.
     */
    public static void ssh() {
        if (Global.getLicenseValid() != 0) {
            new JCTermSwingFrame().setVisible(true);
        } else {
            JOptionPane.showMessageDialog(null, "<html>This is a <b>zenviTia</b> demo with limited features. <br> Multiple terminals, SSH tunneling etc. are disabled.  <br> To activate all features, please register at  <br> <a href=\"http://registration.example/\">http://registration.example/</a></html>", "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Runs the jar in a separate JVM and returns its standard output, decoded with the platform
     * charset. When the license check returns zero, it shows the warning and returns an empty
     * string. Start, read and wait failures are thrown to the caller.
     */
    public static String runJar(String jarfile) throws Exception {

        String tmp = "";
        if (Global.getLicenseValid() != 0) {
            // The list form passes jarfile as a single argument, so a path with spaces is not
            // split by a shell. Standard error is discarded, so the jar never blocks on it.
            Process ps = new ProcessBuilder("java", "-jar", jarfile).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            InputStream is = ps.getInputStream();
            // Reads the output to its end while the jar runs, so a full pipe cannot block it.
            byte b[] = is.readAllBytes();
            // readAllBytes returns once the output stream closes; waitFor then waits for the
            // process to exit, and the exit code is not used.
            ps.waitFor();
            tmp = new String(b);
        } else {

            JOptionPane.showMessageDialog(null, "<html>This is a <b>zenviTia</b> demo with limited features. <br> Multiple terminals, SSH tunneling etc. are disabled.  <br> To activate all features, please register at  <br> <a href=\"http://registration.example/\">http://registration.example/</a></html>", "Warning", JOptionPane.WARNING_MESSAGE);


        }
        return tmp;

    }


    /**
     * Shows the same warning dialog as ssh when Global.getLicenseValid() returns zero.
     */
    public static void jvim(String file) throws Exception {
        if (Global.getLicenseValid() == 0) {
            JOptionPane.showMessageDialog(null, "<html>This is a <b>zenviTia</b> demo with limited features. <br> Multiple terminals, SSH tunneling etc. are disabled.  <br> To activate all features, please register at  <br> <a href=\"http://registration.example/\">http://registration.example/</a></html>", "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Parses an option word, a start directory and an optional name, and returns the matching
     * paths with a newline after each one.
     */
    public static String find(String options) {

        options = options.trim();

        String[] sword = options.split("\\s+");

        String tmp = "";
        FindOptions opt = new FindOptions.Default();
        String sopt = "";
        int jj = -1;
        // Only the last word starting with "-" counts as the option. With "-f -i src", jj ends at
        // 1 and sopt is "-i", while "-f" stays among the operands.
        for (int j = 0; j < sword.length; j++) {
            if (sword[j].startsWith("-")) {
                jj = j;
                sopt = sword[j];
            }
        }


        String[] com = null;
        int m = 0;
        if (jj > -1) {
            // com is one word shorter than sword and keeps the other words in order, so com[0] is
            // the first non-option word wherever the option sits.
            com = new String[sword.length - 1];
            for (int k = 0; k < sword.length; k++) {
                if (k != jj) {
                    com[m] = sword[k];
                    m++;
                }
            }
        } else {
            com = sword;
        }


        // Each match builds a fresh Default holding one FindOption, so at most one is set; an
        // unknown option word leaves the empty default.
        if (sopt.equals("-i") || sopt.equals("--ignoreCase")) {
            opt = new FindOptions.Default(FindOption.ignoreCase);
        }
        if (sopt.equals("-z") || sopt.equals("--print0")) {
            opt = new FindOptions.Default(FindOption.print0);
        }
        if (sopt.equals("-r") || sopt.equals("--regex")) {
            opt = new FindOptions.Default(FindOption.regex);
        }
        if (sopt.equals("-d") || sopt.equals("--typeDirectory")) {
            opt = new FindOptions.Default(FindOption.typeDirectory);
        }
        if (sopt.equals("-f") || sopt.equals("--typeFile")) {
            opt = new FindOptions.Default(FindOption.typeFile);
        }
        if (sopt.equals("-s") || sopt.equals("--typeSymlink")) {
            opt = new FindOptions.Default(FindOption.typeSymlink);
        }
        if (sopt.equals("-m") || sopt.equals("--timeModified")) {
            opt = new FindOptions.Default(FindOption.timeModified);
        }
        if (sopt.equals("-o") || sopt.equals("--timeOlder")) {
            opt = new FindOptions.Default(FindOption.timeOlder);
        }
        List<String> out = null;

        // Dispatch on token count. "src" finds under src, "src x" finds x under src, "-f src"
        // finds files under src, and "-f src x" finds files named x. Without a name, "*" finds all.
        if (sword.length == 1)
            out = Unix4j.find(opt, com[0], "*").toStringList();
        if (sword.length == 2 && jj == -1)
            out = Unix4j.find(opt, com[0], com[1]).toStringList();
        if (sword.length == 2 && jj > -1)
            out = Unix4j.find(opt, com[0], "*").toStringList();
        if (sword.length == 3)
            out = Unix4j.find(opt, com[0], com[1]).toStringList();
        // Each path gets its own trailing newline, so an empty result gives an empty string.
        for (String path : out) {
            tmp = tmp + path + "\n";
        }

        return tmp;
    }

    /**
     * With a "-r" option, deletes sdir and everything under it. Otherwise it deletes one file or
     * empty directory and returns "", or a "Removing:" line when opt holds "v".
     */
    public static String rm(String opt, String sdir) {
        // "-r" must appear as a substring: "-rv" takes the recursive path, but "-vr" does not and
        // falls through to the single delete. The recursive path reports removal without checking
        // whether it succeeded.
        if (opt.startsWith("-") && opt.contains("-r")) {
            deleteRecursive(new File(sdir));
            return "Removing all files and directories in " + sdir;
        } else {

            boolean verbose = false;
            // Any "v" in opt counts, so both "-v" and "verbose" turn on the message.
            if (opt.contains("v")) {
                verbose = true;
            }
            // Files.delete signals each failure with its own exception, and each is mapped to a
            // message string instead of being thrown. Any other IOException is reported as a
            // permission problem.
            try {
                Path path = Paths.get(sdir);
                Files.delete(path);
            } catch (NoSuchFileException x) {
                return "No file or directory" + sdir;
            } catch (DirectoryNotEmptyException x) {
                return sdir + " directory is not empty! Use the option -r";
            } catch (IOException x) {
                return sdir + " has wrong permission";
            }
            if (verbose) {
                return "Removing: " + sdir;
            } else {
                return "";
            }
        }

    }

    /**
     * Deletes children before their parent, because File.delete removes a directory only when it
     * is empty. A false result from delete is ignored, so anything that cannot be removed stays in
     * place.
     */
    public static void deleteRecursive(File path) {

        // A symbolic link is deleted itself; the tree it points to is not entered.
        File[] c = Files.isSymbolicLink(path.toPath()) ? null : path.listFiles();
        // listFiles() returns null when path is not a directory
        if (c != null) {
            for (File file : c) {
                if (file.isDirectory()) {
                    deleteRecursive(file);
                    file.delete();
                } else {
                    file.delete();
                }
            }
        }
        path.delete();
    }

    /**
     * Takes a pattern and a file, with option words in any position, and returns the matching
     * lines with a newline after each one.
     */
    public static String grep(String options) {

        options = options.trim();

        String[] sword = options.split("\\s+");

        String sopt = "";
        int jj = -1;
        for (int j = 0; j < sword.length; j++) {
            if (sword[j].startsWith("-")) {
                jj = j;
                sopt = sword[j];
            }
        }


        String[] com = null;
        int m = 0;
        if (jj > -1) {
            com = new String[sword.length - 1];
            for (int k = 0; k < sword.length; k++) {
                if (k != jj) {
                    com[m] = sword[k];
                    m++;
                }
            }
        } else {
            com = sword;
        }

        // With "-n foo a.txt", com is ["foo","a.txt"], so the pattern is foo and the file is
        // a.txt.
        String pattern = com[0];
        String file = com[1];
        // Ignore-case is the starting value, so grep without a flag word still matches regardless
        // of case.
        GrepOptions opt = Grep.Options.i;

        // Unlike find, flags are searched among all the words, so several can be set at once. A
        // whole word must match, so "--lineNumber" or a path holding "-v" sets no other flag.
        List<String> words = Arrays.asList(sword);
        boolean i = words.contains("-i");
        if (!i)
            i = words.contains("--ignoreCase");

        boolean v = words.contains("-v");
        if (!v)
            v = words.contains("--invertMatch");

        boolean n = words.contains("-n");
        if (!n)
            n = words.contains("--lineNumber");

        boolean l = words.contains("-l");
        if (!l)
            l = words.contains("--matchingFiles");

        boolean x = words.contains("-x");
        if (!x)
            x = words.contains("--wholeLine");

        boolean c = words.contains("-c");
        if (!c)
            c = words.contains("--count");

        // The single flags replace one another in order, so c wins over all the others; the pair
        // checks below can then replace it.
        if (i)
            opt = Grep.Options.i;
        if (v)
            opt = Grep.Options.v;
        if (n)
            opt = Grep.Options.n;
        if (l)
            opt = Grep.Options.l;
        if (x)
            opt = Grep.Options.x;
        if (c)
            opt = Grep.Options.c;


        // Pairs are checked in this order and the last true pair wins. With "-i -v", opt ends as
        // i.v; with "-v -n -c", the singles give c, then v.n, and finally v.c.
        if (i & n)
            opt = Grep.Options.i.n;
        if (i & l)
            opt = Grep.Options.i.l;
        if (i & n)
            opt = Grep.Options.i.n;
        if (i & x)
            opt = Grep.Options.i.x;
        if (i & c)
            opt = Grep.Options.i.c;
        if (i & v)
            opt = Grep.Options.i.v;
        if (v & n)
            opt = Grep.Options.v.n;
        if (v & l)
            opt = Grep.Options.v.l;
        if (v & x)
            opt = Grep.Options.v.x;
        if (v & c)
            opt = Grep.Options.v.c;

        if (c & x)
            opt = Grep.Options.x.c;
        if (l & x)
            opt = Grep.Options.l.x;

        String tmp = "";
        // The grep output is collected as a list of lines and then joined with a trailing newline
        // on each.
        List<String> out = Unix4j.grep(opt, pattern, file).toStringList();

        for (String line : out) {
            tmp = tmp + line + "\n";
        }
        return tmp;

    }

    /**
     * Takes an optional option word, a script and a file, runs the script over the file's lines,
     * and returns the output with a newline after each line.
     */
    public static String sed(String options) {

        options = options.trim();

        String[] sword = options.split("\\s+");

        String sopt = "";
        int jj = -1;
        for (int j = 0; j < sword.length; j++) {
            if (sword[j].startsWith("-")) {
                jj = j;
                sopt = sword[j];
            }
        }


        String[] com = null;
        int m = 0;
        if (jj > -1) {
            com = new String[sword.length - 1];
            for (int k = 0; k < sword.length; k++) {
                if (k != jj) {
                    com[m] = sword[k];
                    m++;
                }
            }
        } else {
            com = sword;
        }


        // The script must be a single word because the input was split on whitespace. "s/a/b/
        // in.txt" works, but a script containing a space is split, and its second part is taken as
        // the file.
        String script = com[0];
        String file = com[1];

        String tmp = "";


        // The file is sed's input. unix4j reads a script typed after an option only behind
        // "--script".
        List<String> out = Unix4j.fromFile(file).sed(jj > -1 ? new String[]{sopt, "--script", script} : new String[]{script}).toStringList();


        // Each output line gets a trailing newline, so empty output gives an empty string.
        for (String line : out) {
            tmp = tmp + line + "\n";
        }
        return tmp;

    }

    /**
     * Counts the lines, words or characters of the file named in options and returns the count as
     * a decimal string, or "" when the file cannot be read.
     */
    public static String wc(String options) {

        options = options.trim();

        String[] sword = options.split("\\s+");

        String sopt = "";
        int jj = -1;
        for (int j = 0; j < sword.length; j++) {
            if (sword[j].startsWith("-")) {
                jj = j;
                sopt = sword[j];
            }
        }


        String[] com = null;
        int m = 0;
        if (jj > -1) {
            com = new String[sword.length - 1];
            for (int k = 0; k < sword.length; k++) {
                if (k != jj) {
                    com[m] = sword[k];
                    m++;
                }
            }
        } else {
            com = sword;
        }


        String file = com[0];
        WcOptions opt = new WcOptions.Default();

        // The flags are substrings of the one option word, so "-l" and "-w" must appear literally:
        // "--words" sets w, but "-lw" sets only l.
        boolean l = sopt.contains("-l");
        if (!l)
            l = sopt.contains("--lines");

        boolean w = sopt.contains("-w");
        if (!w)
            w = sopt.contains("--words");

        boolean mm = sopt.contains("-m");
        if (!mm)
            mm = sopt.contains("-chars");


        if (l)
            opt = Wc.Options.l;
        if (w)
            opt = Wc.Options.w;
        if (mm)
            opt = Wc.Options.m;

        // Read the file into memory, because pattern takes (CharSequence)
        try {
            // The bytes are decoded with the platform charset, which decides what counts as one
            // character for -m.
            String content = new String(Files.readAllBytes(Paths.get(file)));

            // Words are checked before characters, and lines come last. If both w and mm are set,
            // only the word count is returned, and lines are counted only when neither is set.
            if (w) {
                // A word is a lazily matched run of non-space characters between word boundaries.
                // "hi, there" counts 2 because the comma and the space fall inside neither match.
                Matcher wordM = Pattern.compile("\\b\\S+?\\b").matcher(content);
                int words = 0;
                while (wordM.find()) words++;
                return Integer.toString(words);
            } else if (mm) {
                // The dot does not match line terminators, so "ab\ncd" gives 4 characters.
                Matcher charM = Pattern.compile(".").matcher(content);
                int chars = 0;
                while (charM.find()) chars++;
                return Integer.toString(chars);
            } else {
                // \r?\n treats a CRLF pair as one break, so Windows line endings are not counted
                // twice.
                Matcher lineM = Pattern.compile("\\r?\\n").matcher(content);
                // Counts line breaks, as wc -l does. "a\nb" gives 1, and "a\nb\n" gives 2.
                int lines = 0;
                while (lineM.find()) lines++;
                return Integer.toString(lines);
            }


        } catch (Exception e) {

            // Any failure, including a missing file, gives an empty string rather than a count.
            return "";
        }

    }
}
