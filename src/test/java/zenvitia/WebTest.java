/*
 * The first test starts a loopback HTTP server that answers /fetched.txt with "served\n". It runs
 * wget against it and then against a bad URL, and checks the saved file and the printed messages.
 * The second runs update with no server reachable and checks its two messages.
 */
package zenvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** wget and update download through Web. */
public class WebTest {

    @Test
    public void wgetFetchesFromALoopbackServer() throws Exception {
        // Port 0 lets the system pick a free port. The test reads it back with
        // getAddress().getPort() to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/fetched.txt", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = "served\n".getBytes();
                // The declared length equals the body, so the client gets exactly the 7 bytes of
                // "served\n".
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // wget saves under the name of the URL, in the program's working folder
        File saved = new File("fetched.txt");
        try {
            String out = Shell.run("wget http://localhost:" + server.getAddress().getPort() + "/fetched.txt", "wget nowhere");
            assertEquals("served\n", new String(Files.readAllBytes(saved.toPath())));
            // The order matters: the first download prints Ready!, loop prints a prompt, and then
            // the bad URL's error follows.
            assertTrue(out, out.contains("Ready!\n" + ZenviTia.PROMPT + "Error reading the URL. Please check the URL location!"));
        } finally {
            server.stop(0);
            saved.delete();
        }
    }

    @Test
    public void updateWithoutServerPrintsItsError() {
        String out = Shell.run("update");
        // Both messages must appear in this order, with the error right after the wait notice.
        assertTrue(out, out.contains("Updating ZenviTia. Wait..\nError while updating. No internet connection?"));
    }
}
