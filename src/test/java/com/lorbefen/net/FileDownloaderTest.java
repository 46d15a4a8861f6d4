/*
 * Runs a local HTTP server on a free port, with routes for a three-byte body, a body cut off
 * partway, and 302 redirects whose Location is good, absent, or points at a missing path. Each
 * test calls FileDownloader.download against these routes. It checks that download returns true
 * only when a redirect ends in a 200, and that a failed download leaves existing files as they
 * were. The server is started before each test and stopped after it.
 */
package com.lorbefen.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class FileDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String base;

    private void redirect(String path, final String location) {
        server.createContext(path, exchange -> {
            if (location != null) {
                // Location is made absolute from base, so base must already hold the chosen port;
                // serve sets it before any redirect route is made.
                exchange.getResponseHeaders().set("Location", base + location);
            }
            // A length of -1 sends the 302 with no body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
    }

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick any free port.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/file", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("new".getBytes(UTF_8));
            exchange.close();
        });
        // the connection drops in the middle of the body
        server.createContext("/broken", exchange -> {
            // A length of 0 means a chunked body, so stopping after "ne" leaves the response
            // without its closing chunk.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("ne".getBytes(UTF_8));
            exchange.getResponseBody().flush();
            throw new IllegalStateException("dropped");
        });
        redirect("/moved", "/file");
        redirect("/moved-nowhere", null);
        redirect("/moved-to-missing", "/missing");
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void aRedirectIsFollowedOnlyWithALocationAnswering200() throws Exception {
        // The pics folder does not exist yet, so the later read only succeeds if download made it.
        File dest = new File(folder.getRoot(), "pics/file.png");

        assertTrue(FileDownloader.download(base + "/moved", dest.getPath()));
        assertEquals("new", new String(Files.readAllBytes(dest.toPath()), UTF_8));

        // Appending "2" and "3" gives file.png2 and file.png3 in the same folder, so the count
        // below can tell whether either was written.
        assertFalse(FileDownloader.download(base + "/moved-nowhere", dest.getPath() + "2"));
        assertFalse(FileDownloader.download(base + "/moved-to-missing", dest.getPath() + "3"));
        // nothing written for the refused ones
        assertEquals(1, dest.getParentFile().list((dir, name) -> !name.endsWith(".tmp")).length);
    }

    @Test
    public void aBrokenDownloadOrOneThatCanNotTakeItsPlaceFailsAndLeavesWhatWasThere() throws Exception {
        File dest = folder.newFile("old.png");
        Files.write(dest.toPath(), "old".getBytes(UTF_8));

        assertFalse(FileDownloader.download(base + "/broken", dest.getPath()));
        assertEquals("old", new String(Files.readAllBytes(dest.toPath()), UTF_8));

        // a folder that is not empty stands in the way
        File taken = folder.newFolder("taken.png");
        assertTrue(new File(taken, "kept").createNewFile());
        assertFalse(FileDownloader.download(base + "/file", taken.getPath()));
        assertTrue(new File(taken, "kept").exists());
    }
}
