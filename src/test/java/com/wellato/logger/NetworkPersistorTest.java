/*
 * Checks that the network persistor posts flushed log batches to a local TestServer, through both
 * the native and the script facades. Each test gets a fresh server and logger from start(), but
 * the facades' settings are static, so start() clears the global request params and sets the level
 * and persistors again before every test. The posts are sent on other threads, so each test polls
 * with eventually() before reading server.requests. The tests cover batch content and headers,
 * resending a failed batch, a level sent back in a response header, and how global request params
 * are stored.
 */
package com.wellato.logger;

import static com.wellato.logger.TestSupport.eventually;
import static com.wellato.logger.TestSupport.logFileText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Core.KonyJSFacade;
import com.wellato.logger.Core.KonyNativeFacade;
import com.wellato.logger.UserHelperClasses.NetworkPersistorConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The network persistor through the native facade, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkPersistorTest {

    /**
     * A posted line must match this: the app name in brackets, a bracketed field without ']', a
     * timestamp with milliseconds and a numeric zone offset, then the level and, after any text,
     * the message. String.format fills the two %s slots, as with format(NETWORK_LINE, "INFO",
     * "net-1").
     */
    private static final String NETWORK_LINE =
            "\\[netApp]\\[[^]]*]\\[\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}\\.\\d{3}[+-]\\d{4}]\\[%s].*%s";

    private TestServer server;
    private KonyNativeFacade logger;

    @Before
    public void start() throws Exception {
        // Each test gets its own server on a new free port, so the URL is set again below.
        server = new TestServer();
        logger = new KonyNativeFacade("netApp", TestSupport.appContext());
        useUrl(server.url("/logs"));
        // Params set through either facade in an earlier test would otherwise still be attached to
        // this test's requests.
        KonyNativeFacade.resetGlobalRequestParams();
        KonyNativeFacade.setLogLevel(LogLevel.INFO);
        KonyNativeFacade.activatePersistors(4);
    }

    private static void useUrl(String url) {
        NetworkPersistorConfig config = new NetworkPersistorConfig();
        config.setUrl(url);
        KonyNativeFacade.setPersisterConfig(config);
    }

    @After
    public void stop() {
        // The server is made per test, so stopping it here frees its port.
        server.close();
    }

    @Test
    public void postsEachBatchWithTokenHeadersAndQueryParams() throws Exception {
        // The claims token should arrive as X-Kony-Authorization, the "headers" param as a header,
        // and the "queryparams" param in the query, with its space encoded as '+'.
        KonyNativeFacade.setClaimsToken("token-1");
        KonyNativeFacade.setGlobalRequestParam("X-Trace", "t-7", "headers");
        KonyNativeFacade.setGlobalRequestParam("q", "a b", "queryparams");
        logger.logInfo("net-1");
        logger.logWarning("net-2");
        // Both statements are still buffered, so flush sends them together; the body must hold two
        // newline-separated lines in the order they were logged.
        KonyNativeFacade.flush();

        eventually("the post", () -> server.requests.size() == 1);
        TestServer.Request request = server.requests.get(0);
        assertEquals("POST", request.method);
        assertEquals("/logs?q=a+b", request.uri);
        assertEquals("token-1", request.header("X-Kony-Authorization"));
        assertEquals("t-7", request.header("X-Trace"));
        assertEquals("text/plain", request.header("Content-Type"));
        String[] lines = request.body.split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].matches(String.format(NETWORK_LINE, "INFO", "net-1")));
        assertTrue(lines[1], lines[1].matches(String.format(NETWORK_LINE, "WARN", "net-2")));
    }

    @Test
    public void failedBatchIsKeptAndSentAgainAfterTheNextSuccess() throws Exception {
        // Only the first answer is 500, and the server answers 200 once the queue is empty.
        server.statuses.add(500);
        logger.logInfo("retry-1");
        KonyNativeFacade.flush();
        // Waiting for the failed post before logging retry-2 keeps the two statements in separate
        // batches.
        eventually("the failing post", () -> server.requests.size() == 1);
        logger.logInfo("retry-2");
        KonyNativeFacade.flush();

        // The expected order is the failed retry-1 post, the retry-2 post, and then retry-1 sent
        // again with the very same body.
        eventually("the resend", () -> server.requests.size() == 3);
        assertEquals(500, server.requests.get(0).status);
        assertTrue(server.requests.get(0).body.contains("retry-1"));
        assertTrue(server.requests.get(1).body.contains("retry-2"));
        assertEquals(server.requests.get(0).body, server.requests.get(2).body);
    }

    @Test
    public void levelHeaderSetsTheLevelAndOffStopsTheNetwork() throws Exception {
        KonyNativeFacade.setLogLevel(LogLevel.ERROR);
        // The test expects the response header "debug" to change the level to 2 and "OFF" to
        // change it to 128, which the second wait calls level NONE.
        server.levelHeader = "debug";
        logger.logError("level-1");
        KonyNativeFacade.flush();
        eventually("the level from the header", () -> KonyNativeFacade.getLogLevel() == 2);

        server.levelHeader = "OFF";
        logger.logError("level-2");
        KonyNativeFacade.flush();
        eventually("level NONE", () -> KonyNativeFacade.getLogLevel() == 128);

        KonyNativeFacade.setLogLevel(LogLevel.ERROR);
        // With persistors set to 1, level-3 must reach the log file and no new post may reach the
        // server.
        KonyNativeFacade.activatePersistors(1);
        logger.logError("level-3");
        KonyNativeFacade.flush();
        eventually("the file line", () -> logFileText().contains("level-3"));
        // A missing request can't be waited for, so the test pauses a fixed time for any late
        // post, then checks that only the two earlier posts arrived.
        Thread.sleep(300);
        assertEquals(2, server.requests.size());
    }

    @Test
    public void queryParamsJoinAUrlThatHasAQuery() throws Exception {
        // The URL already has a query, so the param must be joined with '&'; a token set through
        // the script facade must also reach the header.
        useUrl(server.url("/logs?app=1"));
        KonyJSFacade.setClaimsToken("token-js");
        KonyJSFacade.setGlobalRequestParam("q", "x", "queryparams");
        logger.logInfo("query");
        KonyNativeFacade.flush();

        eventually("the post", () -> server.requests.size() == 1);
        assertEquals("/logs?app=1&q=x", server.requests.get(0).uri);
        assertEquals("token-js", server.requests.get(0).header("X-Kony-Authorization"));
    }

    @Test
    public void globalRequestParamsThroughBothFacades() {
        KonyNativeFacade.setGlobalRequestParam("h1", "v1", "headers");
        KonyJSFacade.setGlobalRequestParam("q1", "w1", "queryparams");
        KonyNativeFacade.setGlobalRequestParam("h2", "v2", "cookies");
        assertEquals(Collections.singletonMap("h1", "v1"), KonyJSFacade.getGlobalRequestParams("headers"));
        assertEquals(Collections.singletonMap("q1", "w1"), KonyNativeFacade.getGlobalRequestParams("queryparams"));
        assertEquals(Collections.emptyMap(), KonyJSFacade.getGlobalRequestParams("cookies"));

        KonyJSFacade.removeGlobalRequestParam("h1", "headers");
        assertEquals(Collections.emptyMap(), KonyNativeFacade.getGlobalRequestParams("headers"));
        KonyNativeFacade.resetGlobalRequestParams();
        assertEquals(Collections.emptyMap(), KonyJSFacade.getGlobalRequestParams("queryparams"));
    }
}
