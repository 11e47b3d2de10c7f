/*
 * Checks that a network persistor dictionary with SHOULD_MOCK set sends statements to MockNetwork,
 * which writes them to the debug log, and never to the real test server.
 */
package com.wellato.logger;

import static com.wellato.logger.TestSupport.eventually;
import static com.wellato.logger.TestSupport.messageDict;
import static org.junit.Assert.assertEquals;

import com.konylabs.android.KonyMain;
import com.wellato.logger.Core.KonyJSFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Hashtable;

/** SHOULD_MOCK in a script's network persistor dictionary. Its own JVM: the setting stays. */
@RunWith(RobolectricTestRunner.class)
public class MockNetworkTest {

    @Test
    public void shouldMockSendsBatchesThroughMockNetworkOnly() throws Exception {
        try (TestServer server = new TestServer()) {
            KonyMain.setAppContext(TestSupport.appContext());
            KonyJSFacade logger = new KonyJSFacade("mockCat");
            Hashtable<Object, Object> properties = new Hashtable<>();
            properties.put("URL", server.url("/logs"));
            properties.put("SHOULD_MOCK", true);
            Hashtable<Object, Object> persistor = new Hashtable<>();
            persistor.put("type", 4.0);
            persistor.put("properties", properties);
            // The persistor dictionary is applied on its own. 4.0 is the NETWORK type, and
            // activation bit 4 turns it on.
            KonyJSFacade.setPersisterConfig(persistor);
            KonyJSFacade.setLogLevel(4);
            KonyJSFacade.activatePersistors(4);
            logger.logInfo(messageDict("mock-1"));
            KonyJSFacade.flush();

            // MockNetwork logs each entry with the prefix "Mock network: ", so finding it shows
            // the batch went through the mock.
            eventually("the mock send", () -> ShadowLog.getLogs().stream()
                    .anyMatch(item -> item.msg.startsWith("Mock network: [mockCat]") && item.msg.contains("mock-1")));
            // A pause lets any real request land before the server's count is checked.
            Thread.sleep(300);
            assertEquals(0, server.requests.size());
        }
    }
}
