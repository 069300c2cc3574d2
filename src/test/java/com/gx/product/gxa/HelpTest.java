/*
 * Tests the help menu's two entries: the first fetches a config from a server and the second opens
 * the bundled help page. serve() starts the JDK's HttpServer on a loopback port, records each
 * request's query string, answers with a given body and writes a cached config naming that server,
 * so the app's update fetches from it. stopServer() shuts the server down after each test. The
 * tests check when a fetched config replaces the cached one, and that back removes the help
 * WebView.
 */
package com.gx.product.gxa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.gx.product.common.GxUtility;
import com.gx.product.gxa.biz.GxApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** The help menu: update config, and the help page. */
public class HelpTest extends GxAppBase {

    private HttpServer server;
    /**
     * Query strings in arrival order. The server's handler thread adds them and the tests read
     * them after waitUntil.
     */
    private final List<String> queries = new ArrayList<>();

    /** Serves body as the config, on this machine; the cached config points the app at it. */
    private String serve(byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, so the real port must be read back from
        // getAddress when the cached URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config.json", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            // The fixed length given here must match the bytes written next, or the response would
            // be cut short or left incomplete.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String cached = "{\"config\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/config.json\"}";
        // Written before the menu tap, because the cached config is where the app finds the URL it
        // fetches from.
        GxUtility.writeFileContent(GxApplication.instance().getServerConfigFile(), cached);
        return cached;
    }

    @After
    public void stopServer() {
        // Null when a test never called serve, as in helpDocShowsTheHelpPage.
        if (server != null)
            server.stop(0);
    }

    @Test
    public void updateConfigFetchesAndStoresTheConfig() throws Exception {
        serve(Files.readAllBytes(Paths.get("stubs/config-server/config.json")));
        app.click("ctrl_main_help");
        app.item(0);
        String file = GxApplication.instance().getServerConfigFile();
        assertTrue(file, file.endsWith("/gxx/gxa/1.0.json"));
        // The fetch runs off the test thread, so this polls for up to 5000 ms until both the
        // in-memory config and the file show the result.
        assertTrue(app.waitUntil(() -> GxApplication.instance().getServerConfig().has("error")
                && GxUtility.readFileContent(file).contains("\"ok\""), 5000));
        JSONObject stored = new JSONObject(GxUtility.readFileContent(file));
        assertEquals("ok", stored.getString("error"));
        // The port here is 8765, not the ephemeral one, so the file now holds the served body and
        // not the cached config.
        assertEquals("http://127.0.0.1:8765/config.json", stored.getString("config"));
        assertTrue(queries.get(0), queries.get(0).contains("platform=android"));
    }

    @Test
    public void aConfigWithoutOkIsNotTaken() throws Exception {
        String cached = serve("{\"error\":\"no\",\"config\":\"x\"}".getBytes("utf-8"));
        app.click("ctrl_main_help");
        app.item(0);
        assertTrue(app.waitUntil(() -> queries.size() == 1, 5000));
        // One request has arrived; the pause gives any write of its answer time to land before the
        // file is checked unchanged.
        app.sleep(300);
        assertEquals(cached, GxUtility.readFileContent(GxApplication.instance().getServerConfigFile()));
        assertEquals(0, GxApplication.instance().getServerConfig().length());
    }

    @Test
    public void helpDocShowsTheHelpPage() throws Exception {
        app.click("ctrl_main_help");
        app.item(1);
        WebView web = (WebView) app.find("help_webview");
        assertEquals("file:///android_asset/help/doc.htm", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = app.activity.getAssets().open("help/doc.htm")) {
            assertTrue(new String(in.readAllBytes(), "utf-8").contains("Render"));
        }
        app.activity.onBackPressed();
        app.idle();
        // Null here means back removed the help view from the screen.
        assertEquals(null, app.find("help_webview"));
    }
}
