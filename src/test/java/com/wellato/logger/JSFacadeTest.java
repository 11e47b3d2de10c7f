/*
 * Drives KonyJSFacade with the Hashtable and Vector dictionaries and numeric values that a script
 * host passes. It covers config dictionaries, level filtering, persistor activation, the script
 * callback and configure from app properties. The level and the active persistors are set through
 * static methods, so each test sets the ones it relies on.
 */
package com.wellato.logger;

import static com.wellato.logger.TestSupport.anyContains;
import static com.wellato.logger.TestSupport.consoleLines;
import static com.wellato.logger.TestSupport.dict;
import static com.wellato.logger.TestSupport.eventually;
import static com.wellato.logger.TestSupport.logFileText;
import static com.wellato.logger.TestSupport.logFiles;
import static com.wellato.logger.TestSupport.messageDict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.konylabs.android.KonyMain;
import com.konylabs.vm.Function;
import com.wellato.logger.Core.KonyJSFacade;
import com.wellato.logger.network.NetworkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/** The script facade as the script host calls it. */
@RunWith(RobolectricTestRunner.class)
public class JSFacadeTest {

    @Before
    public void giveTheHostContext() throws Exception {
        // Every test starts with the host's app context set, as the example also does before using
        // a facade.
        KonyMain.setAppContext(TestSupport.appContext());
    }

    @Test
    public void configDictionaryApplies() throws Exception {
        Vector<Hashtable<Object, Object>> persistors = new Vector<>();
        // The numbers arrive as doubles; the file dictionary keeps two files of at most 200.
        persistors.add(dict("type", 1.0, "properties", dict("maxFileSize", 200.0, "maxNumberOfLogFiles", 2.0)));
        Hashtable<Object, Object> config = dict(
                "appInfo", dict("appID", "jsApp", "appVersion", "3.0", "sessionID", "js-session"),
                "accumulatorConfig", dict("statementsLimit", 50.0, "bytesLimit", 100000.0),
                "logFilterConfig", dict("logLevel", 16.0),
                "formatterConfig", dict("timeFormat", "yyyy-MM-dd", "timeZone", "UTC"),
                "activatedPersistorList", 1,
                "persistors", persistors);
        // Level 16.0 is WARN, so the info line is dropped. The app info, time format and session
        // appear in every line's fields.
        KonyJSFacade logger = new KonyJSFacade("jsCat", config);
        logger.logInfo(messageDict("js-info"));
        for (int i = 1; i <= 3; i++) {
            logger.logWarning(messageDict("js-warn-" + i));
        }
        KonyJSFacade.flush();

        eventually("the last line", () -> logFileText().contains("js-warn-3"));
        String text = logFileText();
        // The pattern traces one line: category, "appID appVersion", the yyyy-MM-dd date with the
        // UTC label, level, session, and then JSThread as the thread field of a script statement.
        assertTrue(text, text.matches(
                "(?s).*\\[jsCat]\\[jsApp 3\\.0]\\[\\d{4}-\\d{2}-\\d{2} UTC]\\[WARN]\\[js-session]\\[JSThread].*js-warn-3\n.*"));
        assertFalse(text, text.contains("js-info"));
        // Each line passes the file dictionary's 200 characters, so each rotates, and 2 files stay.
        assertEquals(Arrays.toString(logFiles()), 2, logFiles().length);
        // Three over-size lines with two files kept leave the first warning in the deleted file.
        assertFalse(text, text.contains("js-warn-1"));
    }

    @Test
    public void unsupportedPersistorTypeIsReportedAndTheOthersApply() {
        Vector<Hashtable<Object, Object>> persistors = new Vector<>();
        // Type 2 is refused, yet the network dictionary after it still sets the URL.
        persistors.add(dict("type", 2.0));
        persistors.add(dict("type", 4.0, "properties", dict("URL", "http://127.0.0.1/js-logs")));
        KonyJSFacade.setConfig(dict("persistors", persistors));

        // The refusal reaches the console under the Logger tag with its code 205.
        assertTrue(anyContains(consoleLines("Logger"), "[Error Code:205]"));
        assertEquals("http://127.0.0.1/js-logs", NetworkConfig.getUrl());
    }

    @Test
    public void messageDictionariesCarryTheScriptThread() throws Exception {
        KonyJSFacade logger = new KonyJSFacade("jsLevels");
        KonyJSFacade.setLogLevel(1);
        KonyJSFacade.activatePersistors(2);
        logger.logTrace(messageDict("m-trace"));
        logger.logDebug(messageDict("m-debug"));
        logger.logInfo(messageDict("m-info"));
        logger.logPerf(messageDict("m-perf"));
        logger.logWarning(messageDict("m-warn"));
        logger.logError(messageDict("m-error"));
        // A dictionary without a message key is not logged, which is why seven lines are expected
        // for eight calls.
        logger.logInfo(dict("text", "no message key"));
        logger.logFatal(messageDict("m-fatal"));

        // Waits for the fatal line, the last call, before counting.
        eventually("the fatal line", () -> anyContains(consoleLines("jsLevels"), "m-fatal"));
        List<String> lines = consoleLines("jsLevels");
        assertEquals(lines.toString(), 7, lines.size());
        String[] levels = {"TRACE", "DEBUG", "INFO", "PERF", "WARN", "ERROR", "FATAL"};
        for (int i = 0; i < levels.length; i++) {
            assertTrue(lines.get(i), lines.get(i).matches(".*\\[" + levels[i] + "]\\[[^]]*]\\[JSThread].*"));
        }
    }

    @Test
    public void callbackReceivesFlushedLinesUntilUnsubscribed() throws Exception {
        List<Object> received = new CopyOnWriteArrayList<>();
        KonyJSFacade logger = new KonyJSFacade("jsCallback");
        // Flushing before subscribing keeps earlier pending statements out, so the first batch the
        // callback sees holds only cb-1.
        KonyJSFacade.flush();
        KonyJSFacade.subscribeLogListener(new Function() {
            @Override
            public Object execute(Object[] args) {
                received.add(args[0]);
                return null;
            }
        });
        KonyJSFacade.setLogLevel(4);
        KonyJSFacade.activatePersistors(1);
        logger.logInfo(messageDict("cb-1"));
        KonyJSFacade.flush();
        eventually("the callback", () -> !received.isEmpty());
        // The callback gets the batch as a Vector in args[0].
        Vector<?> lines = (Vector<?>) received.get(0);
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).toString(), lines.get(0).toString().matches("\\[jsCallback].*\\[INFO].*\\[JSThread].*cb-1"));

        KonyJSFacade.unsubscribeLogListener();
        logger.logInfo(messageDict("cb-2"));
        KonyJSFacade.flush();
        // The file line shows the second flush happened, so a single batch proves the callback was
        // removed.
        eventually("the file line", () -> logFileText().contains("cb-2"));
        assertEquals(1, received.size());
    }

    @Test
    public void unknownLevelNumberChangesNothing() {
        KonyJSFacade.setLogLevel(16);
        // 3 is no level's value, so the earlier WARN threshold of 16 stays.
        KonyJSFacade.setLogLevel(3);
        assertEquals(16, KonyJSFacade.getLogLevel());
    }

    @Test
    public void configureAppliesTheAppsProperties() throws Exception {
        KonyJSFacade logger = new KonyJSFacade("jsConfigured");
        KonyJSFacade.setContext(TestSupport.appContext());
        // Mask 7 clears all three persistor bits and 128 is NONE, so what follows comes from
        // configure. Here configure sets INFO and turns the file and console persistors back on.
        KonyJSFacade.deactivatePersistors(7);
        KonyJSFacade.setLogLevel(128);
        KonyJSFacade.configure();

        assertEquals(4, KonyJSFacade.getLogLevel());
        logger.logDebug(messageDict("conf-debug"));
        logger.logInfo(messageDict("conf-info"));
        KonyJSFacade.flush();
        eventually("the file line", () -> logFileText().contains("conf-info"));
        eventually("the console line", () -> anyContains(consoleLines("jsConfigured"), "conf-info"));
        assertFalse(anyContains(consoleLines("jsConfigured"), "conf-debug"));
    }
}
