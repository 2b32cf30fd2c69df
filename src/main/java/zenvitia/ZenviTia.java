/*
 * Global.init runs first, then terminal builds one window: a JConsole, an Interpreter that reads
 * from and prints to that console, and a File menu whose items call into Global and Commands. A
 * background thread then runs loop on the console's input. loop prompts, reads a line, rewrites it
 * with Replacement.make, evaluates it and prompts again. Every window opened this way shares
 * Global's font and colours through applyPref, but each has its own interpreter and its own loop
 * thread.
 */
package zenvitia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import bsh.Interpreter;
import bsh.util.JConsole;

/**
 * The start: a terminal window with a BeanShell console. Each typed line goes through
 * Replacement.make and runs in the window's interpreter.
 */
public class ZenviTia {
    public static final String PROMPT = "zenviTia> ";

    public static void main(String[] args) {
        // Global.init runs ahead of terminal, which reads Global.font and the colours through
        // applyPref.
        Global.init();
        terminal();
    }

    public static JFrame terminal() {
        final JFrame frame = new JFrame("ZenviTia " + Global.VERSION);
        final JConsole console = new JConsole();
        applyPref(console);
        final Interpreter bsh = new Interpreter(console);

        JMenu menu = new JMenu("File");
        JMenuItem tnew = Global.ItemTerminal();
        tnew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each New terminal click builds a separate frame with its own console,
                // interpreter and loop thread. Only what sits in Global is shared.
                terminal();
            }
        });
        menu.add(tnew);
        JMenuItem ssh = Global.ItemSSH();
        ssh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Commands.ssh();
            }
        });
        menu.add(ssh);
        JMenuItem activate = Global.ItemActivate();
        // When ItemActivate gives null, the Activate entry is left out and the menu keeps the
        // other four items.
        if (activate != null) {
            activate.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Global.activeLicense(frame);
                }
            });
            menu.add(activate);
        }
        JMenuItem reset = new JMenuItem("Reset preferences");
        reset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Global.resetPref();
                // Only this window's console is repainted with the reset values. Other open
                // terminals keep their look until something applies the preferences to them.
                applyPref(console);
            }
        });
        menu.add(reset);
        JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Global.quitWithQuestion(frame);
            }
        });
        menu.add(exit);
        JMenuBar bar = new JMenuBar();
        bar.add(menu);
        frame.setJMenuBar(bar);

        // Closing is left to the listener below, so quitWithQuestion decides. With JFrame's
        // default close action the window would hide before any question was asked.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                Global.quitWithQuestion(frame);
            }
        });
        frame.getContentPane().add(console);
        frame.setSize(800, 500);
        frame.setVisible(true);

        // loop blocks on readLine, so it runs on its own thread. On the event thread the console
        // could not take the keystrokes that loop waits for. The thread ends when the console
        // input ends.
        new Thread(new Runnable() {
            public void run() {
                loop(console.getIn(), bsh);
            }
        }).start();
        return frame;
    }

    private static void applyPref(JConsole console) {
        console.setFont(Global.font);
        // the console's text pane
        Component text = console.getViewport().getView();
        text.setForeground(Global.font_color);
        text.setBackground(Global.background_color);
    }

    /**
     * Reads the typed lines until the input ends. An evaluation error is printed and the loop
     * goes on with the next line. The commands print through the interpreter's stream, so the
     * prompt and the errors go there too and keep their order.
     */
    public static void loop(Reader in, Interpreter bsh) {
        BufferedReader reader = new BufferedReader(in);
        PrintStream out = bsh.getOut();
        String line;
        try {
            out.print(PROMPT);
            // The flush makes the prompt visible before readLine blocks.
            out.flush();
            while ((line = reader.readLine()) != null) {
                try {
                    // Replacement.make turns the typed shell-style line into BeanShell source.
                    bsh.eval(Replacement.make(line));
                } catch (Exception e) {
                    // A null exception message prints as "// Error: null". The loop still goes on
                    // to the next prompt.
                    out.println("// Error: " + e.getMessage());
                }
                out.print(PROMPT);
                out.flush();
            }
        } catch (IOException e) {
            // A read failure ends the loop for good. This window stops taking lines.
            out.println(e);
        }
    }
}
