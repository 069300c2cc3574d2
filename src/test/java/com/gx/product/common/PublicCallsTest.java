/*
 * Runs the two HTTP download classes against a JDK HttpServer on the loopback address, and the
 * GxUtility helpers against a temporary folder. The server handlers record each request in
 * requests, the listeners record what they were told in outcomes, and each test asserts on both
 * right after start returns. The tests therefore expect start to finish the download and call the
 * listener before it returns.
 */
package com.gx.product.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The public calls: the two HTTP downloads and GxUtility. */
public class PublicCallsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * Filled in serve from a fixed seed, so every run serves the same 100000 bytes.
     */
    private final byte[] body = new byte[100000];
    /**
     * One entry per /data request: the raw query, a space, then the Range header, each printed as
     * null when absent.
     */
    private final List<String> requests = new ArrayList<>();
    private final List<String> outcomes = new ArrayList<>();

    /**
     * A server on this machine: /data is body, served whole or from a Range's start; /whole sends
     * it whole whatever the Range, in chunks, with no length.
     */
    @Before
    public void serve() throws Exception {
        new Random(7).nextBytes(body);
        // Port 0 lets the system pick a free port; url reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            requests.add(exchange.getRequestURI().getRawQuery() + " " + range);
            // Keeps only the digits, so "bytes=30000-" gives 30000; this works only for an
            // open-ended range.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // From 30000 this answers 206 with 70000 bytes; with no Range it answers 200 with all
            // 100000.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            exchange.getResponseBody().write(body, from, body.length - from);
            exchange.close();
        });
        server.createContext("/whole", exchange -> {
            // A length of 0 makes HttpServer send the body chunked, with no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void getFileResumesAPartialFileWithARange() throws Exception {
        File f = new File(tmp.getRoot(), "dl/data.bin");
        f.getParentFile().mkdirs();
        // A file already holding the first 30000 bytes, which the download is expected to continue
        // from.
        Files.write(f.toPath(), Arrays.copyOf(body, 30000));
        new SimpleHttpGetFile(url("/data"), f.getPath(), null).start(new SimpleHttpGetFile.Listener() {
            @Override
            public void onSuccess(String pathfile) {
                outcomes.add("success " + pathfile);
            }
        });
        assertEquals(Collections.singletonList("success " + f.getPath()), outcomes);
        // The failure message shows the recorded request.
        assertTrue(requests.get(0), requests.get(0).endsWith("bytes=30000-"));
        assertArrayEquals(body, Files.readAllBytes(f.toPath()));
    }

    @Test
    public void aWholeBodyWithNoLengthIsTakenWhole() throws Exception {
        File f = new File(tmp.getRoot(), "data.bin");
        Files.write(f.toPath(), Arrays.copyOf(body, 30000));
        // /whole answers 200 to any Range; a download that appended to the 30000 bytes on disk
        // would end up with 130000.
        new SimpleHttpGetFile(url("/whole"), f.getPath(), null).start(new SimpleHttpGetFile.Listener() {
            @Override
            public void onSuccess(String pathfile) {
                outcomes.add("file");
            }
        });
        // the whole body replaces the partial file
        assertArrayEquals(body, Files.readAllBytes(f.toPath()));
        // The in-memory download must also read a chunked body to its end.
        new SimpleHttpGetContent(url("/whole"), null).start(new SimpleHttpGetContent.Listener() {
            @Override
            public void onSuccess(byte[] cnt) {
                outcomes.add(Arrays.equals(body, cnt) ? "content" : "other content");
            }
        });
        assertEquals(Arrays.asList("file", "content"), outcomes);
    }

    @Test
    public void bothDownloadsReportAnErrorCodeOnce() throws Exception {
        File f = new File(tmp.getRoot(), "missing.bin");
        // No context serves /none, so HttpServer answers 404.
        new SimpleHttpGetFile(url("/none"), f.getPath(), null).start(new SimpleHttpGetFile.Listener() {
            @Override
            public void onFailure(String pathfile) {
                outcomes.add("file failure");
            }
        });
        // A failed download leaves no file behind.
        assertFalse(f.exists());
        new SimpleHttpGetContent(url("/none"), null).start(new SimpleHttpGetContent.Listener() {
            @Override
            public void onFailure() {
                outcomes.add("content failure");
            }
        });
        // Each listener reports exactly once, in this order.
        assertEquals(Arrays.asList("file failure", "content failure"), outcomes);
    }

    @Test
    public void getContentDownloadsIntoMemoryWithTheParameters() throws Exception {
        final byte[][] got = new byte[1][];
        // A space and an ampersand in the parameters, to check how they are encoded.
        new SimpleHttpGetContent(url("/data"), Collections.singletonMap("a b", "x&y")).start(new SimpleHttpGetContent.Listener() {
            @Override
            public void onSuccess(byte[] cnt) {
                got[0] = cnt;
            }
        });
        assertArrayEquals(body, got[0]);
        // Expects form encoding, a t parameter of 14 digits added after the given ones, and no
        // Range header, printed as null.
        assertTrue(requests.get(0), requests.get(0).matches("a\\+b=x%26y&t=\\d{14} null"));
    }

    @Test
    public void musicAndMediaFilesAreKnownByTheirEnding() {
        assertTrue(GxUtility.isMusicFile("a.mp3") && GxUtility.isMusicFile("b.c.wav") && GxUtility.isMusicFile("d.ogg") && GxUtility.isMusicFile("e.wma"));
        // Endings are matched case-sensitively, and a bare "mp3" with no dot is not a music file.
        assertFalse(GxUtility.isMusicFile("a.MP3") || GxUtility.isMusicFile("a.txt") || GxUtility.isMusicFile("mp3"));
        assertTrue(GxUtility.isMediaFile("x.gxm"));
        // Only a final .gxm counts; .gx is not enough.
        assertFalse(GxUtility.isMediaFile("x.gxm.bak") || GxUtility.isMediaFile("x.gx"));
    }

    @Test
    public void msFormatGivesHoursMinutesSecondsAndMilliseconds() {
        // 3723004 ms is 1 h 2 min 3 s 4 ms; the milliseconds are not zero-padded, hence .4 here
        // and .999 below.
        assertEquals("01:02:03.4", GxUtility.msFormat(3723004));
        assertEquals("00:00:59.999", GxUtility.msFormat(59999));
        // 90000000 ms is 25 hours, and the hours do not wrap at 24.
        assertEquals("25:00:00.0", GxUtility.msFormat(90000000));
    }

    @Test
    public void filesAreCopiedWrittenReadAndDeleted() throws Exception {
        File dir = tmp.newFolder("d");
        String text = dir + "/sub/a.txt";
        // The missing sub folder is created by the write.
        assertTrue(GxUtility.writeFileContent(text, "a longer first text"));
        assertTrue(GxUtility.writeFileContent(text, "short"));
        // The shorter second write leaves nothing of the first text.
        assertEquals("short", GxUtility.readFileContent(text));
        // A missing file reads as null.
        assertEquals(null, GxUtility.readFileContent(dir + "/none.txt"));

        File copy = new File(dir, "sub/deeper/b.txt");
        copy.getParentFile().mkdirs();
        assertTrue(GxUtility.fileChannelCopy(new File(text), copy));
        assertEquals("short", GxUtility.readFileContent(copy.getPath()));
        // Copying from a missing source reports false.
        assertFalse(GxUtility.fileChannelCopy(new File(dir, "none"), new File(dir, "c")));

        assertTrue(GxUtility.deleteDirFile(dir.getPath()));
        assertFalse(dir.exists());
        // Deleting a folder that no longer exists still reports true.
        assertTrue(GxUtility.deleteDirFile(dir.getPath()));
    }
}
