/*
 * Checks how ConfigDictionaryParser reads script dictionaries into LoggerConfig and persistor
 * configs, including values of the wrong type or out of range. It also checks how LogFormatter
 * labels the timestamp for each time zone preference. The last test writes the process-wide
 * LoggerSettings format and preference and does not restore them.
 */
package com.wellato.logger;

import static com.wellato.logger.TestSupport.dict;
import static com.wellato.logger.TestSupport.messageDict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Constants.TimeZonePreferences;
import com.wellato.logger.Core.ConfigDictionaryParser;
import com.wellato.logger.UserHelperClasses.FilePersistorConfig;
import com.wellato.logger.UserHelperClasses.LoggerConfig;
import com.wellato.logger.UserHelperClasses.NetworkPersistorConfig;
import com.wellato.logger.engine.LogStatement;
import com.wellato.logger.error.KonyException;
import com.wellato.logger.helpers.LogFormatter;
import com.wellato.logger.helpers.LoggerSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;
import java.util.TimeZone;

/** The rules that turn script dictionaries into configs, and the time zone into the timestamp. */
@RunWith(RobolectricTestRunner.class)
public class ConfigParsingTest {

    @Test
    public void unusableSectionsAndValuesKeepTheDefaults() throws Exception {
        // Each value here is unusable or only partly usable. The empty appID is read as absent.
        // The string "10" is not taken as a number, so the statements limit stays at 20, while
        // 64.9 is cut to 64. 3.0 matches no LogLevel value, so the level stays NONE. The string
        // "false" is not a boolean, so override stays true.
        LoggerConfig config = ConfigDictionaryParser.parseLoggerConfig(dict(
                "appInfo", dict("appID", "", "appVersion", "1.2"),
                "accumulatorConfig", dict("statementsLimit", "10", "bytesLimit", 64.9),
                "logFilterConfig", dict("logLevel", 3.0),
                "formatterConfig", new Hashtable<>(),
                "overrideConfig", "false"));
        assertNull(config.getAppID());
        assertEquals("1.2", config.getAppVersion());
        assertEquals(Integer.valueOf(20), config.getStatementsLimit());
        assertEquals(Integer.valueOf(64), config.getBytesLimit());
        assertEquals(LogLevel.NONE, config.getLogLevel());
        assertTrue(config.isOverrideConfig());

        // A real boolean and an integer level are accepted; 32 is ERROR's value.
        config = ConfigDictionaryParser.parseLoggerConfig(dict("overrideConfig", false, "logFilterConfig", dict("logLevel", 32)));
        assertEquals(false, config.isOverrideConfig());
        assertEquals(LogLevel.ERROR, config.getLogLevel());
    }

    @Test
    public void timeZoneNamesMatchBySubstring() throws Exception {
        // Each pair is the input and the expected preference. "UTC+1" contains "UTC" and so maps
        // to it, while "GMT" contains no name and gives null.
        String[][] cases = {{"UTC+1", "UTC"}, {"LocalTime", "LocalTime"}, {"CustomTimeZone", "CustomTimeZone"}, {"GMT", null}};
        for (String[] zone : cases) {
            LoggerConfig config = ConfigDictionaryParser.parseLoggerConfig(dict("formatterConfig", dict("timeZone", zone[0])));
            assertEquals(zone[0], zone[1] == null ? null : TimeZonePreferences.valueOf(zone[1]), config.getTimeZone());
        }
    }

    @Test
    public void persistorDictionariesByType() throws Exception {
        // A dictionary with no type gives no config rather than an error.
        assertNull(ConfigDictionaryParser.parsePersistorConfig(dict("properties", dict())));

        // The type may be an integer or a double. 1 picks the file config and 4.0 the network one,
        // and a double size such as 2048.0 becomes an integer.
        FilePersistorConfig file = (FilePersistorConfig) ConfigDictionaryParser.parsePersistorConfig(
                dict("type", 1, "properties", dict("maxFileSize", 2048.0, "maxNumberOfLogFiles", 4)));
        assertEquals(Integer.valueOf(2048), file.getMaxFileSize());
        assertEquals(Integer.valueOf(4), file.getMaxNumberOfLogFiles());

        // maxBufferSize is read into the buffer size and SHOULD_MOCK into the mock flag.
        NetworkPersistorConfig network = (NetworkPersistorConfig) ConfigDictionaryParser.parsePersistorConfig(
                dict("type", 4.0, "properties", dict("URL", "http://127.0.0.1/logs", "maxBufferSize", 5.0, "SHOULD_MOCK", false)));
        assertEquals("http://127.0.0.1/logs", network.getUrl());
        assertEquals(Integer.valueOf(5), network.getBufferSize());
        assertEquals(Boolean.FALSE, network.getShouldMockNetworkCalls());

        // Type 2, the console, is refused with error code 205.
        try {
            ConfigDictionaryParser.parsePersistorConfig(dict("type", 2.0));
            fail("the console type was parsed");
        } catch (KonyException e) {
            assertEquals(205, e.getErrorCode());
        }
    }

    @Test
    public void timestampIsLabelledByTheZonePreference() throws Exception {
        LogStatement statement = new LogStatement("zones", LogLevel.INFO, messageDict("zone"));
        // HH:mm keeps the time short, so the patterns below check only the label after it: "UTC",
        // the default zone's short name, or nothing for the custom preference.
        LoggerSettings.setTimestampFormat("HH:mm");

        LoggerSettings.setTimeZonePreference(TimeZonePreferences.UTC);
        assertTrue(LogFormatter.format(statement, false).toString().matches("\\[zones]\\[[^]]*]\\[\\d\\d:\\d\\d UTC]\\[INFO].*zone"));
        LoggerSettings.setTimeZonePreference(TimeZonePreferences.LocalTime);
        String local = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        assertTrue(LogFormatter.format(statement, false).toString().matches(".*\\[\\d\\d:\\d\\d \\Q" + local + "\\E].*"));
        LoggerSettings.setTimeZonePreference(TimeZonePreferences.CustomTimeZone);
        assertTrue(LogFormatter.format(statement, false).toString().matches(".*\\[\\d\\d:\\d\\d ]\\[INFO].*"));
        // The network format carries the offset in its fixed pattern, with no label.
        assertTrue(LogFormatter.format(statement, true).toString().matches(".*\\[[-\\dT:.]+[+-]\\d{4}]\\[INFO].*"));
    }
}
