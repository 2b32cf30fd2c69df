package edit;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import zenvitia.Commands;
import zenvitia.Global;

/**
 * A simple text editor: a window with the text of a file and a Save button that writes it back.
 * Without a file the window starts empty and Save asks where to write.
 */
public class Edit extends JFrame {
    private String file;
    private JTextArea area = new JTextArea(25, 80);

    public Edit() {
        this(null);
    }

    public Edit(String file) {
        super(file == null ? "ed" : file);
        this.file = file;
        if (file != null) area.setText(Global.readFile(file));
        area.setFont(Global.font);
        JButton save = new JButton("Save");
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
        getContentPane().add(save, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setVisible(true);
    }

    private void save() {
        if (file == null) {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
            file = chooser.getSelectedFile().getAbsolutePath();
            setTitle(file);
        }
        String err = Commands.writeFile(area.getText(), file, false);
        if (err.length() > 0) JOptionPane.showMessageDialog(this, err, "Save", JOptionPane.ERROR_MESSAGE);
    }
}
