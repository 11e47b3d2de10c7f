/*
 * Checks a logger made without a Context that gets one later, then is configured under
 * Robolectric's "large" (tablet) qualifier. A warning flushed before the context exists must come
 * out as an error on the "Logger" tag or as the file persistor's thread ending. After setContext
 * and configure, the level must be 16 and only the warning may reach the log file. Last, the
 * default formatter must stamp a statement with its own time in UTC with milliseconds.
 */
package com.wellato.logger;

import static com.wellato.logger.TestSupport.anyContains;
import static com.wellato.logger.TestSupport.consoleLines;
import static com.wellato.logger.TestSupport.eventually;
import static com.wellato.logger.TestSupport.logFileText;
import static com.wellato.logger.TestSupport.messageDict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Core.KonyJSFacade;
import com.wellato.logger.Core.KonyNativeFacade;
import com.wellato.logger.engine.LogStatement;
import com.wellato.logger.helpers.LogFormatter;
import com.wellato.logger.helpers.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** A context given after the logger was made, then configure() on a tablet. Its own JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class TabletSetContextTest {

    @Test
    public void setContextThenConfigureReadsTheTabletProperties() throws Exception {
        KonyNativeFacade logger = new KonyNativeFacade("tabApp", null);
        // With no context yet, there is no log folder either.
        assertNull(LogUtils.getLogFolder());
        // A batch that the file persistor meets before it has a writer is lost, not its thread.
        KonyNativeFacade.setLogLevel(LogLevel.WARN);
        KonyNativeFacade.activatePersistors(1);
        logger.logWarning("tab-before-context");
        KonyNativeFacade.flush();
        // The wait ends on either outcome: an "Error Code:304" line under the "Logger" tag, or no
        // live thread whose name ends in FilePersistor.
        eventually("the batch without a writer", () -> anyContains(consoleLines("Logger"), "Error Code:304")
                || Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().endsWith("FilePersistor")));
        KonyNativeFacade.setContext(TestSupport.appContext());
        KonyJSFacade.configure();

        // The test expects configure() under the large qualifier to set level 16, which lets the
        // warning through and drops the info line.
        assertEquals(16, KonyNativeFacade.getLogLevel());
        logger.logInfo("tab-info");
        logger.logWarning("tab-warn");
        KonyNativeFacade.flush();
        eventually("the file line", () -> logFileText().contains("tab-warn"));
        assertFalse(logFileText().contains("tab-info"));

        // Nothing here sets a format, so the default one ends with the statement's milliseconds.
        LogStatement statement = new LogStatement("tabApp", LogLevel.WARN, messageDict("stamp"));
        // The expected stamp is built from the statement's own timestamp and formatted in UTC, so
        // the check depends on neither the clock nor the JVM's time zone; it takes the form
        // "[dd-MM-yyyy HH.mm.ss.SSS UTC]".
        SimpleDateFormat millis = new SimpleDateFormat("dd-MM-yyyy HH.mm.ss.SSS", Locale.US);
        millis.setTimeZone(TimeZone.getTimeZone("UTC"));
        String stamp = "[" + millis.format(statement.getTimestamp()) + " UTC]";
        assertTrue(stamp, LogFormatter.format(statement, false).toString().contains(stamp));
    }
}
