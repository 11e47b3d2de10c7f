package com.wellato.logger.Constants;

/**
 * Log levels by rising severity. A statement is logged when its value is at or above the
 * threshold, so NONE, the highest, logs nothing.
 */
public enum LogLevel {
    TRACE(1),
    DEBUG(2),
    INFO(4),
    PERF(8),
    WARN(16),
    ERROR(32),
    FATAL(64),
    NONE(128);

    private final int logLevelValue;

    LogLevel(int logLevelValue) {
        this.logLevelValue = logLevelValue;
    }

    public int getLogLevelValue() {
        return logLevelValue;
    }

    /**
     * @return the level with this value, or null when none has it
     */
    public static LogLevel getLogLevel(int logLevelValue) {
        for (LogLevel level : values()) {
            if (level.logLevelValue == logLevelValue) {
                return level;
            }
        }
        return null;
    }

    /**
     * @return the level with this name, or null when none has it
     */
    public static LogLevel getLogLevel(String logLevelName) {
        for (LogLevel level : values()) {
            if (level.name().equals(logLevelName)) {
                return level;
            }
        }
        return null;
    }
}
