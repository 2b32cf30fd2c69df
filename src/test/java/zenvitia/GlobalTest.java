/*
 * Both tests work on Global's static fields directly. The first points fproperty at a temporary
 * file, saves a font, colours and user name, overwrites them in memory and loads them back. The
 * second checks the demo state: fetchLicense gives 0 without a server, two menu items are disabled
 * and a typed jar only shows the notice.
 */
package zenvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Preferences in the property file, and the licence without a server. */
public class GlobalTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedPreferencesLoadBack() throws Exception {
        File f = new File(tmp.getRoot(), ".jt.property");
        Global.fproperty = f.getPath();
        Global.font = new Font("Monospaced", Font.ITALIC, 17);
        Global.font_color = new Color(10, 20, 30);
        Global.background_color = new Color(200, 210, 220);
        Global.setUsername("alice");
        Global.saveParamChanges();
        // The user name is stored through StringEncrypter, so the plain name must not appear in
        // the file.
        assertFalse(new String(Files.readAllBytes(f.toPath())).contains("alice"));

        Global.resetPref();
        // Memory is reset before loadParams, so the asserts below prove the values came from the
        // file.
        Global.setUsername("none");
        Global.loadParams();
        assertEquals(17, Global.font.getSize());
        assertEquals(Font.ITALIC, Global.font.getStyle());
        assertEquals("Monospaced", Global.font.getFamily());
        assertEquals(new Color(10, 20, 30), Global.font_color);
        assertEquals(new Color(200, 210, 220), Global.background_color);
        assertEquals("alice", Global.getUsername());
        // A restored user name alone does not make the licence valid. It stays 0.
        assertEquals(0, Global.getLicenseValid());

        // a plain id, not encrypted, is not read: the demo stays
        Files.write(f.toPath(), "jt.id=alice_1\n".getBytes());
        Global.loadParams();
        assertEquals("none", Global.getUsername());
        assertEquals(0, Global.getLicenseValid());
    }

    @Test
    public void noLicenceServerMeansDemo() throws Exception {
        Global.setUsername("alice");
        assertEquals(0, Global.fetchLicense());
        assertEquals(0, Global.getLicenseValid());
        assertFalse(Global.ItemTerminal().isEnabled());
        assertFalse(Global.ItemSSH().isEnabled());

        // a jar typed in the demo shows the notice and is not run
        final File jar = tmp.newFile("x.jar");
        // The jar line is typed on a second thread, so this thread stays free to find and close
        // the notice. The join then checks that the run ends within five seconds of the close.
        Thread typed = new Thread(new Runnable() {
            public void run() {
                Shell.run(jar.getPath());
            }
        });
        typed.start();
        assertTrue(Shell.closeNotice().contains("demo with limited features"));
        typed.join(5000);
        assertFalse(typed.isAlive());
    }
}
