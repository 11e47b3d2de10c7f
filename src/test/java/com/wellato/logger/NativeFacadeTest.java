/*
 * Tests KonyNativeFacade and KonyLoggerCore as an app uses them. The cases are level filtering,
 * file and console output, config objects, listener batches, the activation mask, refused
 * statements and caller fields. A new facade with category nativeApp is built before each test.
 * The level, mask, listener and config are static and carry across facades, so each test sets the
 * ones it checks.
 */
package com.wellato.logger;

import static com.wellato.logger.TestSupport.anyContains;
import static com.wellato.logger.TestSupport.consoleLines;
import static com.wellato.logger.TestSupport.eventually;
import static com.wellato.logger.TestSupport.logFileText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Core.KonyLoggerCore;
import com.wellato.logger.Core.KonyNativeFacade;
import com.wellato.logger.UserHelperClasses.LoggerConfig;
import com.wellato.logger.engine.LogStatement;
import com.wellato.logger.error.KonyException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The native facade as an app calls it, to the file, console and listener persistors. */
@RunWith(RobolectricTestRunner.class)
public class NativeFacadeTest {

    /**
     * Recreated before each test with the category every assertion matches on.
     */
    private KonyNativeFacade logger;

    @Before
    public void createLogger() throws Exception {
        logger = new KonyNativeFacade("nativeApp", TestSupport.appContext());
    }

    @Test
    public void fileHoldsFormattedLinesAtOrAboveTheLevel() throws Exception {
        // WARN is 16, so INFO at 4 is dropped; mask 1 sends lines to the file only.
        KonyNativeFacade.setLogLevel(LogLevel.WARN);
        KonyNativeFacade.activatePersistors(1);
        logger.logInfo("file-below");
        logger.logWarning("file-warn");
        logger.logError("file-error");
        KonyNativeFacade.flush();

        eventually("the error line in the file", () -> logFileText().contains("file-error"));
        String text = logFileText();
        // The time zone label is UTC, the LoggerSettings default, and each line ends with a
        // newline.
        assertTrue(text, text.matches("(?s).*\\[nativeApp]\\[[^]]*]\\[[^]]* UTC]\\[WARN].*file-warn\n.*"));
        assertTrue(text, text.contains("[ERROR]"));
        assertFalse(text, text.contains("file-below"));
    }

    @Test
    public void consoleWritesEachStatementAtItsLevel() throws Exception {
        // TRACE is the lowest level, so all seven calls pass, and mask 2 turns on the console.
        KonyNativeFacade.setLogLevel(LogLevel.TRACE);
        KonyNativeFacade.activatePersistors(2);
        logger.logTrace("c-trace");
        logger.logDebug("c-debug");
        logger.logInfo("c-info");
        logger.logPerf("c-perf");
        logger.logWarning("c-warn");
        logger.logError("c-error");
        logger.logFatal("c-fatal");

        eventually("the fatal line on the console", () -> anyContains(consoleLines("nativeApp"), "c-fatal"));
        List<String> lines = consoleLines("nativeApp");
        // Console lines start with the numeric Android priority. TRACE maps to VERBOSE, PERF
        // shares INFO with info, and FATAL goes out as ASSERT.
        assertLine(lines, Log.VERBOSE, "[TRACE]", "c-trace");
        assertLine(lines, Log.DEBUG, "[DEBUG]", "c-debug");
        assertLine(lines, Log.INFO, "[INFO]", "c-info");
        assertLine(lines, Log.INFO, "[PERF]", "c-perf");
        assertLine(lines, Log.WARN, "[WARN]", "c-warn");
        assertLine(lines, Log.ERROR, "[ERROR]", "c-error");
        assertLine(lines, Log.ASSERT, "[FATAL]", "c-fatal");
    }

    /**
     * Takes the first line ending with the message and checks its leading priority and its level.
     * A message found on no line fails the test.
     */
    private static void assertLine(List<String> lines, int type, String level, String message) {
        for (String line : lines) {
            if (line.endsWith(message)) {
                assertTrue(line, line.startsWith(type + " [nativeApp]") && line.contains(level));
                return;
            }
        }
        fail(message + " not in " + lines);
    }

    @Test
    public void loggerConfigAppliesAppInfoLimitAndActivation() throws Exception {
        // Clears all three bits first, so only the config's mask 1 is active afterwards.
        KonyNativeFacade.deactivatePersistors(7);
        LoggerConfig config = new LoggerConfig();
        config.setAppID("cfgApp");
        config.setAppVersion("2.1");
        config.setSessionID("session-9");
        config.setLogLevel(LogLevel.DEBUG);
        config.setStatementsLimit(2);
        config.setTimeFormat("yyyy/MM/dd");
        config.setActivatedPersistorList(1);
        // The config applies to shared state, so the facade from setup logs with this app info,
        // level and limit.
        new KonyNativeFacade("nativeApp", config, TestSupport.appContext());

        // getLogLevel returns the int value, 2 for DEBUG.
        assertEquals(LogLevel.DEBUG.getLogLevelValue(), KonyNativeFacade.getLogLevel());
        logger.logDebug("limit-1");
        logger.logDebug("limit-2");
        // No flush: the second statement reaches the statements limit.
        eventually("the limit flush", () -> logFileText().contains("limit-2"));
        // The pattern reads category, "cfgApp 2.1", the yyyy/MM/dd date with its UTC label, level
        // and session.
        assertTrue(logFileText().matches("(?s).*\\[nativeApp]\\[cfgApp 2\\.1]\\[\\d{4}/\\d{2}/\\d{2} UTC]\\[DEBUG]\\[session-9].*limit-1\n.*"));
    }

    @Test
    public void configWithoutOverrideChangesNothing() {
        KonyNativeFacade.setLogLevel(LogLevel.ERROR);
        LoggerConfig config = new LoggerConfig();
        config.setOverrideConfig(false);
        config.setLogLevel(LogLevel.TRACE);
        config.setAppID("ignoredApp");
        // With override off the whole config is skipped, so ERROR stays and WARN, at 16 below 32,
        // fails the check.
        KonyNativeFacade.setConfig(config);

        assertEquals(LogLevel.ERROR.getLogLevelValue(), KonyNativeFacade.getLogLevel());
        assertFalse(KonyLoggerCore.logLevelsCheck(LogLevel.WARN));
    }

    @Test
    public void listenerReceivesFlushedLinesUntilUnsubscribed() throws Exception {
        List<List<String>> batches = new CopyOnWriteArrayList<>();
        // Flushes first so the listener's first batch holds only listen-1.
        KonyNativeFacade.flush();
        KonyNativeFacade.subscribeLogListener(lines -> batches.add(new ArrayList<>(lines)));
        KonyNativeFacade.setLogLevel(LogLevel.INFO);
        KonyNativeFacade.activatePersistors(1);
        logger.logInfo("listen-1");
        KonyNativeFacade.flush();
        eventually("the listener's batch", () -> !batches.isEmpty());
        assertEquals(1, batches.size());
        assertTrue(batches.get(0).toString(), batches.get(0).get(0).matches("\\[nativeApp].*\\[INFO].*listen-1"));

        KonyNativeFacade.unsubscribeLogListener();
        logger.logInfo("listen-2");
        KonyNativeFacade.flush();
        // Seeing listen-2 in the file shows the flush ran, so one batch means the unsubscribed
        // listener got nothing.
        eventually("the file line", () -> logFileText().contains("listen-2"));
        assertEquals(1, batches.size());
    }

    @Test
    public void activationMaskAttachesAndDetachesPersistors() throws Exception {
        KonyNativeFacade.setLogLevel(LogLevel.INFO);
        KonyNativeFacade.activatePersistors(2);
        // Activation and deactivation work on single bits: 2 turns the console on, then off again.
        KonyNativeFacade.deactivatePersistors(2);
        logger.logInfo("mask-off");
        // 10 is past 7, so it is ignored, and the console stays off.
        KonyNativeFacade.activatePersistors(10);
        logger.logInfo("mask-ignored");
        KonyNativeFacade.activatePersistors(2);
        logger.logInfo("mask-on");

        // The absent lines are checked only after the later mask-on line has arrived.
        eventually("the console line", () -> anyContains(consoleLines("nativeApp"), "mask-on"));
        List<String> lines = consoleLines("nativeApp");
        assertFalse(lines.toString(), anyContains(lines, "mask-off"));
        assertFalse(lines.toString(), anyContains(lines, "mask-ignored"));
    }

    @Test
    public void statementWithoutMessageIsRefusedAndTheNextIsLogged() throws Exception {
        Hashtable<Object, Object> noMessage = new Hashtable<>();
        noMessage.put("threadInfo", "t");
        try {
            // The dictionary has threadInfo but no message key, and the constructor throws code 6.
            new LogStatement("nativeApp", LogLevel.INFO, noMessage);
            fail("a statement without a message was built");
        } catch (KonyException e) {
            assertEquals(6, e.getErrorCode());
        }

        KonyNativeFacade.setLogLevel(LogLevel.INFO);
        KonyNativeFacade.activatePersistors(1);
        // Through the core the same dictionary is refused without throwing, so the test goes on to
        // the next calls.
        KonyLoggerCore.logInfo("nativeApp", noMessage);
        // A null message, such as an absent exception message, is still logged.
        logger.logInfo(null);
        logger.logInfo("after-refused");
        KonyNativeFacade.flush();
        eventually("the good line", () -> logFileText().contains("after-refused"));
        // The null message prints as the word null at the end of its line.
        assertTrue(logFileText(), logFileText().contains("]null\n"));
    }

    @Test
    public void callerFieldsFollowTheIndirectionLevel() throws Exception {
        KonyNativeFacade.setLogLevel(LogLevel.INFO);
        KonyNativeFacade.activatePersistors(2);
        // Each added wrapper frame is matched by one step of indirection. One wrapper at the
        // default level and two wrappers at level 1 both name the test method.
        logThroughOneWrapper("direct");
        logger.setIndirectionLevel(1);
        logThroughTwoWrappers("indirect");

        eventually("both lines", () -> anyContains(consoleLines("nativeApp"), "indirect"));
        // On this host the fields name the caller's caller (see buildLogMetadata's index).
        String caller = "[NativeFacadeTest.java][" + NativeFacadeTest.class.getName()
                + "][callerFieldsFollowTheIndirectionLevel][";
        for (String line : consoleLines("nativeApp")) {
            assertTrue(line, line.contains(caller));
            // Each line ends with the caller's line number in brackets, then the message.
            assertTrue(line, line.matches(".*\\]\\[\\d+](in)?direct"));
        }
    }

    private void logThroughOneWrapper(String message) {
        logger.logInfo(message);
    }

    private void logThroughTwoWrappers(String message) {
        logThroughOneWrapper(message);
    }

    @Test
    public void levelThresholdIsInclusiveAndNoneLogsNothing() {
        KonyNativeFacade.setLogLevel(LogLevel.WARN);
        // The check is inclusive: WARN passes at WARN, and PERF at 8 is below 16.
        assertTrue(KonyLoggerCore.logLevelsCheck(LogLevel.WARN));
        assertFalse(KonyLoggerCore.logLevelsCheck(LogLevel.PERF));

        KonyNativeFacade.setLogLevel(LogLevel.NONE);
        // NONE is 128, above FATAL's 64, so even FATAL is refused.
        assertEquals(128, KonyNativeFacade.getLogLevel());
        assertFalse(KonyLoggerCore.logLevelsCheck(LogLevel.FATAL));
    }
}
