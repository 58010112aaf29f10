/*
 * Serves a zipped level bundle over HTTP on the loopback address, port 8765, and checks what
 * AppActivity.downloadBundle does with it. A found bundle must be unpacked under
 * assetsDirectoryPath and followed by DOWNLOAD_Success. A missing one must send DOWNLOAD_Fail and
 * leave no folder. The server starts before each test and stops after it, so the port must be
 * free.
 */
package org.cocos2dx.javascript;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 15: level bundles fetched from the configured address (a server on this machine). */
public class BundleTest extends AppTestSupport {
    private HttpServer server;

    @Before
    public void serveBundles() throws IOException {
        // The archive holds a file at the root, a directory entry and a file inside it, so
        // unpacking must handle both kinds of entry.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("level.json"));
            out.write("{\"level\":5}".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("images/"));
            out.putNextEntry(new ZipEntry("images/bg.txt"));
            out.write("bg".getBytes(StandardCharsets.UTF_8));
        }
        byte[] level5 = zip.toByteArray();
        // A backlog of 0 lets the system pick its default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        server.createContext("/bundles/", exchange -> {
            // Only this exact path is found; any other path under /bundles/ gets 404, and the
            // length -1 means no body is sent.
            boolean found = exchange.getRequestURI().getPath().equals("/bundles/level5.zip");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? level5.length : -1);
            if (found) {
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(level5);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A zero delay stops the server at once, freeing the port for the next test.
        server.stop(0);
    }

    @Test
    public void aBundleIsUnpackedUnderTheAssetsFolder() throws IOException {
        launchAndSetCachePath();
        AppActivity.downloadBundle("level5");
        await(() -> scripts().contains(emit("DOWNLOAD_Success", "level5")));
        File bundle = new File(app.assetsDirectoryPath, "level5");
        assertEquals("{\"level\":5}", new String(Files.readAllBytes(new File(bundle, "level.json").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(bundle, "images/bg.txt").isFile());
    }

    @Test
    public void aMissingBundleFails() {
        launchAndSetCachePath();
        AppActivity.downloadBundle("level9");
        await(() -> scripts().contains(emit("DOWNLOAD_Fail", "level9")));
        // A failed download must leave no folder.
        assertFalse(new File(app.assetsDirectoryPath, "level9").exists());
    }
}
