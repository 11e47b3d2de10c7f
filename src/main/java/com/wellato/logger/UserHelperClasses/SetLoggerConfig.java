/*
 * Fills a LoggerConfig from a nested Hashtable dictionary. setLoggerConfigFromDictionary walks the
 * named sections in a fixed order and passes each non-empty one to the parser for its keys. It
 * then reads the two top-level entries activatedPersistorList and overrideConfig. Each parser
 * writes only values that are present and valid, so the LoggerConfig keeps its defaults for
 * everything else, and unknown sections and keys are ignored.
 */
package com.wellato.logger.UserHelperClasses;

import com.wellato.logger.Constants.TimeZonePreferences;
import com.wellato.logger.error.KonyException;
import com.wellato.logger.helpers.LogLevelParser;
import com.wellato.logger.helpers.LogUtils;
import com.wellato.logger.helpers.ValueConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class SetLoggerConfig {
    /**
     * Only these four top-level sections are read, in this order; any other section in the
     * dictionary is ignored.
     */
    List<String> sectionNames = new ArrayList<>(
            Arrays.asList(
                    "appInfo",
                    "accumulatorConfig",
                    "logFilterConfig",
                    "formatterConfig"));

    List<String> appInfoKeys = new ArrayList<>(
            Arrays.asList(
                    "appID",
                    "appVersion",
                    "sessionID"
            ));

    List<String> limitKeys = new ArrayList<>(
            Arrays.asList("bytesLimit",
                    "statementsLimit"));

    List<String> formatterKeys = new ArrayList<>(
            Arrays.asList("timeFormat",
                    "timeZone"
            ));

    List<String> logLevelKeys = new ArrayList<>(
            Arrays.asList("logLevel")
    );

    private void parseLogLevel(Hashtable<Object, Object> sectionInfo, LoggerConfig loggerConfig) {
        for (String key : logLevelKeys) {
            Object value = sectionInfo.get(key);
            if (null == value)
                continue;
            Integer intValue;
            switch (key) {
                case "logLevel":
                    // A value that does not convert gives null here; if LogLevelParser raises
                    // KonyException it is logged and the level is left unchanged, NONE by default.
                    intValue = ValueConverter.toInteger(value);
                    try {
                        loggerConfig.setLogLevel(LogLevelParser.fromLevelValue(intValue));
                        LogUtils.logDebug("LogLevel set  to " + value);
                    } catch (KonyException err) {
                        LogUtils.logException(err);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void parseAppInfo(Hashtable<Object, Object> sectionInfo, LoggerConfig loggerConfig) {
        for (String key : appInfoKeys) {
            // Values are cast to String; a non-String entry throws ClassCastException, which is
            // not caught here and propagates out of setLoggerConfigFromDictionary.
            String value = (String) sectionInfo.get(key);
            // Empty strings count as absent.
            if (null != value && !value.isEmpty()) {
                switch (key) {
                    case "appID":
                        loggerConfig.setAppID(value);
                        break;
                    case "appVersion":
                        loggerConfig.setAppVersion(value);
                        break;
                    case "sessionID":
                        loggerConfig.setSessionID(value);
                        break;
                }
            }
        }
    }

    private void parseLimits(Hashtable<Object, Object> sectionInfo, LoggerConfig loggerConfig) {
        for (String key : limitKeys) {
            Object value = sectionInfo.get(key);
            if (null != value) {
                // An unconvertible limit is ignored, so for example bytesLimit stays at its
                // default 5 * 1024 = 5120.
                Integer intValue = ValueConverter.toInteger(value);
                if (null != intValue) {
                    switch (key) {
                        case "bytesLimit":
                            loggerConfig.setBytesLimit(intValue);
                            break;
                        case "statementsLimit":
                            loggerConfig.setStatementsLimit(intValue);
                            break;
                    }
                }
            }
        }
    }


    private void parseFormatter(Hashtable<Object, Object> sectionInfo, LoggerConfig loggerConfig) {
        for (String key : formatterKeys) {
            String value = (String) sectionInfo.get(key);
            if (null != value && !value.isEmpty()) {
                switch (key) {
                    case "timeFormat":
                        loggerConfig.setTimeFormat(value);
                        break;
                    case "timeZone":
                        // An unrecognized time zone string maps to null, and that null is then
                        // stored as the preference.
                        loggerConfig.setTimeZone(parseTimeZone(value));
                        break;
                }
            }
        }
    }

    private static TimeZonePreferences parseTimeZone(String value) {
        // Matching is by substring and in this order, so "Etc/UTC" gives UTC, and a value
        // containing both "UTC" and "LocalTime" also gives UTC.
        if (value.contains("UTC")) {
            return TimeZonePreferences.UTC;
        } else if (value.contains("LocalTime")) {
            return TimeZonePreferences.LocalTime;
        } else if (value.contains("CustomTime")) {
            return TimeZonePreferences.CustomTimeZone;
        }
        return null;
    }

    public void setLoggerConfigFromDictionary(Hashtable<Object, Object> config, LoggerConfig loggerConfig) {
        for (String section : sectionNames) {
            Hashtable<Object, Object> info = (Hashtable<Object, Object>) config.get(section);
            // A missing or empty section is skipped; a section that is not a Hashtable throws
            // ClassCastException from the cast above.
            if (null == info || info.size() <= 0)
                continue;

            switch (section) {
                case "appInfo":
                    parseAppInfo(info, loggerConfig);
                    break;
                case "accumulatorConfig":
                    parseLimits(info, loggerConfig);
                    break;
                case "logFilterConfig":
                    parseLogLevel(info, loggerConfig);
                    break;
                case "formatterConfig":
                    parseFormatter(info, loggerConfig);
                    break;
                default:
                    break;
            }
        }
        if (config.containsKey("activatedPersistorList")) {
            // Hashtable holds no null values, so a present key is non-null here, but a value that
            // is not an Integer throws ClassCastException.
            Integer activatedPersistorList = (Integer) config.get("activatedPersistorList");
            loggerConfig.setActivatedPersistorList(activatedPersistorList.intValue());
        }
        if (config.containsKey("overrideConfig")) {
            Object overrideConfig = config.get("overrideConfig");
            // Only a value ValueConverter accepts as boolean is applied; anything else leaves
            // overrideConfig at its default true.
            if (ValueConverter.isBoolean(overrideConfig)) {
                loggerConfig.setOverrideConfig(ValueConverter.unboxBoolean(overrideConfig));
            }
        }
    }


}
