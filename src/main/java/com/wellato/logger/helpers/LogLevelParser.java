package com.wellato.logger.helpers;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.error.KonyException;

/**
 * All Parser helpers
 */
public final class LogLevelParser {

    /**
     * Looks the level up by numeric value. Null or unknown values throw code 105 instead of
     * returning null.
     */
    public static LogLevel fromLevelValue(Integer logLevel) throws KonyException {
        if (logLevel != null && LogLevel.getLogLevel(logLevel.intValue()) != null) {
            return LogLevel.getLogLevel(logLevel.intValue());
        }
        else {
            throw new KonyException(105, "LogLevel " + logLevel
                                         + " NotValid", null);
        }
    }

    /**
     * Parse in {@link LogLevel} object from the Input
     * 
     * @throws KonyException if the input is not a valid log level
     */
    public static LogLevel fromLevelName(String logLevelString) throws KonyException {
        // Null is rejected here so the name lookup never receives it. Unknown names throw code
        // 110.
        if (logLevelString != null && LogLevel.getLogLevel(logLevelString) != null) {
            return LogLevel.getLogLevel(logLevelString);
        }
        else {
            throw new KonyException(110, "LogLevel "
                                         + logLevelString
                                         + " NotValid", null);
        }
    }

}
