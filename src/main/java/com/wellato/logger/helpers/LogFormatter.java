/*
 * Turns a log statement into one line of text. format picks a timestamp pattern and time zone from
 * the shared settings, and buildEntry lays out twelve bracketed fields followed by the message.
 * App name, version and session id come from LoggerSettings rather than from the statement, so
 * they reflect the settings at formatting time.
 */
package com.wellato.logger.helpers;

import com.wellato.logger.Constants.TimeZonePreferences;
import com.wellato.logger.engine.LogStatement;
import com.wellato.logger.error.KonyException;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class LogFormatter {

    /**
     * With the flag set, the fixed pattern already carries a numeric offset, so no zone label is
     * passed on; otherwise the configured pattern is used and a label follows the timestamp.
     */
    public static final StringBuilder format(LogStatement logStatement, boolean setTimeStampWithoutZone)
                                                                                                        throws KonyException {
        TimeZonePreferences timeZonePreference = LoggerSettings.getTimeZonePreference();
        final SimpleDateFormat sdf;
        String timeStampzoneString = "";
        if (setTimeStampWithoutZone) {
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US);
        }
        else {
            // A pattern that SimpleDateFormat rejects makes this throw IllegalArgumentException;
            // DateFormatValidator can check a pattern before it is stored.
            sdf = new SimpleDateFormat(LoggerSettings.getTimestampFormat(), Locale.US);
        }
        switch (timeZonePreference) {
            case UTC:
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                timeStampzoneString = timeStampzoneString + "UTC";
                break;
            case LocalTime:
                sdf.setTimeZone(TimeZone.getDefault());
                timeStampzoneString = timeStampzoneString
                                      + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
                break;
            // The label stays empty but is non-null, so buildEntry still appends a space after the
            // timestamp.
            case CustomTimeZone:
                // The formatter keeps its own time zone
                break;
            default:
                // Code 213 is thrown for any preference other than the three handled above.
                throw new KonyException(213, "Unsupported TimeZonePreference");
        }
        return buildEntry(logStatement, sdf.format(logStatement.getTimestamp()),
                          setTimeStampWithoutZone ? null : timeStampzoneString);

    }

    // Method creates specific log format
    private static final StringBuilder buildEntry(LogStatement logStatement, String timestamp,
                                                  String timeZone) {
        // Every field gets its brackets even when its value is null, so an empty field shows as []
        // and the field positions stay fixed.
        StringBuilder log = new StringBuilder();

        // append logger name
        log.append("[");
        if (logStatement.getLoggerName() != null) {
            log.append(logStatement.getLoggerName());
        }
        log.append("]");

        log.append("[");
        if (LoggerSettings.getAppName() != null) {
            // The space separates the name from the version; with only a name set, the bracket
            // reads e.g. [Shop ].
            log.append(LoggerSettings.getAppName()).append(" ");
        }
        if (LoggerSettings.getAppVersion() != null) {
            log.append(LoggerSettings.getAppVersion());
        }
        log.append("]");

        // append timestamp
        log.append("[");
        if (timestamp != null) {
            log.append(timestamp);
        }
        if (timeZone != null) {
            // With the UTC preference, the field ends in the timestamp, a space and UTC.
            log.append(" ").append(timeZone);
        }
        log.append("]");

        // append log level
        log.append("[");
        if (logStatement.getLevel() != null) {
            log.append(logStatement.getLevel().toString());
        }
        log.append("]");

        // append sessioId
        log.append("[");
        if (LoggerSettings.getSessionId() != null) {
            log.append(LoggerSettings.getSessionId());
        }
        log.append("]");

        // append thread info
        log.append("[");
        if (logStatement.getThreadInfo() != null) {
            log.append(logStatement.getThreadInfo());
        }
        log.append("]");

        // append device id
        log.append("[");
        if (logStatement.getDeviceId() != null) {
            log.append(logStatement.getDeviceId());
        }
        log.append("]");

        // append device info
        log.append("[");
        if (logStatement.getDeviceInfo() != null) {
            log.append(logStatement.getDeviceInfo());
        }
        log.append("]");

        // append filename
        log.append("[");
        if (logStatement.getFileName() != null) {
            log.append(logStatement.getFileName());
        }
        log.append("]");

        // append class name
        log.append("[");
        if (logStatement.getClassName() != null) {
            log.append(logStatement.getClassName());
        }
        log.append("]");

        // append class function/method name
        log.append("[");
        if (logStatement.getMethodName() != null) {
            log.append(logStatement.getMethodName());
        }
        log.append("]");

        // append class line number
        log.append("[");
        if (logStatement.getLineNumber() != null) {
            log.append(logStatement.getLineNumber());
        }
        log.append("]");

        // append message
        if (logStatement.getMessage() != null) {
            // The message follows the last bracket with no separator and is not bracketed.
            log.append(logStatement.getMessage());
        }
        return log;
    }
}
