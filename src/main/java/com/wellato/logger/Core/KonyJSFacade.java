package com.wellato.logger.Core;

import android.content.Context;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.UserHelperClasses.FilePersistorConfig;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.UserHelperClasses.LoggerConfig;
import com.wellato.logger.error.KonyException;
import com.wellato.logger.helpers.LoggerSettings;
import com.wellato.logger.helpers.LogLevelParser;
import com.wellato.logger.helpers.LogUtils;
import com.wellato.logger.helpers.PersisterUtils;
import com.konylabs.android.KonyMain;
import com.konylabs.vm.Function;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * Internal facade for the JavaScript API calls. The actual
 * implementation is present in KonyLoggerCore.
 *
 */

public final class KonyJSFacade {

    /**
     * Category name of this instance, passed as the consumer name on every log call. It stays null
     * only if the private constructor ran alone, which never happens.
     */
    private String loggerName;

    /**
     * Initialization for the KonyLogger and KonyLoggerFacade
     */
    private KonyJSFacade() {
        // An existing context is kept, so the app context is only a fallback. setContext, by
        // contrast, always overwrites.
        if (LoggerSettings.getContext() == null) {
            LoggerSettings.setContext(KonyMain.getAppContext());
        }
        // Runs on every construction, so each new facade registers a fresh default file persister
        // config.
        KonyNativeFacade.setPersisterConfig(new FilePersistorConfig());
    }

    /**
     * This API is to create an instance of the KonyJSFacade class. This class
     * contains JavaScript API methods to log different log levels.
     * 
     * @param loggercategory
     *            Calling instance class
     */
    public KonyJSFacade(String loggercategory) {
        this();
        this.loggerName = loggercategory;
    }

    /**
     * This API is to create an instance of the KonyJSFacade class. This class
     * supports JavaScript API methods to set configuration and log different
     * logging levels.
     * 
     * @param loggerCategory
     *            Calling instance class name
     * @param loggerConfig
     *            Logger config
     */
    public KonyJSFacade(String loggerCategory,
                        Hashtable<Object, Object> loggerConfig) {
        this(loggerCategory);
        // setConfig is static, so this config applies to the whole logger, not just this instance.
        setConfig(loggerConfig);
    }


    /**
     * Sets the configuration for the logger and the persisters listed in it
     * 
     * @param loggerConfig
     *            Logger config
     */
    @SuppressWarnings("unchecked")
    public static void setConfig(Hashtable<Object, Object> loggerConfig) {

        // Entry in the logger config whose value is read as a Vector of persister Hashtables.
        final String KEY = "persistors";

        try {
            // The logger config is applied before any persister. If parsing or applying it throws,
            // no persister from the same dictionary is processed.
            LoggerConfig parsedLoggerConfig = ConfigDictionaryParser.parseLoggerConfig(loggerConfig);
            KonyLoggerCore.setConfig(parsedLoggerConfig);
            LogUtils.logDebug("Logger Config Setting Done");
            // loggerConfig is checked for null only here, after it has already been handed to the
            // parser.
            if (loggerConfig != null && loggerConfig.get(KEY) != null) {
                // Unchecked cast. A value that is not a Vector throws ClassCastException, which is
                // caught below, and no persister is set.
                Vector<Hashtable<Object, Object>> persisters = (Vector<Hashtable<Object, Object>>) loggerConfig.get(KEY);
                for (Hashtable<Object, Object> persister : persisters) {
                    // Each entry is handled on its own: setPersisterConfig catches its own
                    // exceptions, so one bad entry does not stop the rest. Null entries are
                    // skipped there.
                    setPersisterConfig(persister);
                }
            }
        } catch (KonyException konyException) {
            LogUtils.logException(konyException);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the persister config for the logger
     *
     * @param persisterConfig
     *            the configuration for the persister to be set
     */
    public static void setPersisterConfig(Hashtable<Object, Object> persisterConfig) {
        // A null config is ignored without any log output.
        if (persisterConfig != null) {
            try {
                IPersistor parsedPersistorConfig = ConfigDictionaryParser.parsePersistorConfig(persisterConfig);
                KonyLoggerCore.setPersisterConfig(parsedPersistorConfig);
                LogUtils.logDebug("Persister Config Setting Done");
            } catch (KonyException konyException) {
                LogUtils.logException(konyException);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Activates the persisters whose codes are passed. If the code is not valid, the request will be ignored.
     * @param persisterCode
     */
    public static void activatePersistors(int persisterCode) {
        try {
            // Invalid codes are dropped silently, and the core singleton is not touched.
            if (PersisterUtils.isValidActivationCode(persisterCode)) {
                KonyLoggerCore.activatePersistor(persisterCode);
            }
        } catch (KonyException konyException) {
            LogUtils.logException(konyException);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *Deactivates the persisters whose codes are passed. If the code is not valid, the request will be ignored.
     * @param persisterCode
     */
    public static void deactivatePersistors(int persisterCode) {
        try {
            if (PersisterUtils.isValidActivationCode(persisterCode)) {
                KonyLoggerCore.deactivatePersistor(persisterCode);
            }
        } catch (KonyException konyException) {
            LogUtils.logException(konyException);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the logLevel for the logger.
     *
     * @param level
     */
    public static void setLogLevel(int level) {
        try {
            // Only KonyException is caught here. Other exceptions from parsing the level value
            // reach the caller.
            KonyLoggerCore.setLogLevel(LogLevelParser.fromLevelValue(level));
            LogUtils.logDebug("LogLevel set  to " + level);

        } catch (KonyException konyException) {
            LogUtils.logException(konyException);
        }
    }

    /**
     * Gets the logLevel for the logger.
     *
     */
    public static int getLogLevel() {
        // Reads the static threshold that the log* gates compare against, without creating the
        // core instance. This is not the engine's level returned by KonyLoggerCore.getLogLevel().
        return KonyLoggerCore.logLevel;
    }

    /**
     * Sets the claims token of the user for whom the logs are preserved
     *
     * @param claimsToken
     *            the claims token of the user for whom the logs are get stored.
     */
    public static void setClaimsToken(String claimsToken) {
        // Null or empty tokens are ignored and never reach the core.
        if (claimsToken != null && !claimsToken.isEmpty()) {
            try {
                KonyLoggerCore.setClaimsToken(claimsToken);
            } catch (KonyException konyException) {
                LogUtils.logException(konyException);
            }
        }
    }

    /**
     * Flushes all the available cached / buffered logStatements
     */
    public static void flush() {
        try {
            KonyLoggerCore.flush();
        } catch (Throwable e) {
            System.out.println("Exception in [KonyJSFacade] [flush]");
        }
    }

    /**
     * Sets the context of caller and the default file persister config.
     *
     * @param konyContext
     */
    public static void setContext(Context konyContext) {
        // Unlike the constructor, this always replaces the held context. It also registers another
        // default file persister config.
        LoggerSettings.setContext(konyContext);
        KonyNativeFacade.setPersisterConfig(new FilePersistorConfig());
    }

    /**
     * Function object representing the callback method for observing logStatement
     * Sets the LogListener object for observing the logStatements that are getting logged.
     *
     * @param logListener
     */
    public static void subscribeLogListener(final Function logListener) {
        try {
            KonyLoggerCore.subscribeJSLogListener(logListener);
        } catch (KonyException konyException) {
            LogUtils.logException(konyException);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unsets the LogListener object that was previously set for observing the logStatements.
     */
    public static void unsubscribeLogListener() {
        try {
            KonyLoggerCore.unsubscribeJSLogListener();
        } catch (KonyException konyException) {
            LogUtils.logException(konyException);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * add differentiator for JavaScript code
     * @param messageDict
     */
    private static void addThreadInfo(Hashtable<Object, Object> messageDict) {
        final String thread_key = "threadInfo";

        // Mutates the caller's dictionary and overwrites any existing "threadInfo" value. A null
        // dictionary throws NullPointerException here.
        messageDict.put(thread_key, "JSThread");
    }

    /**
     * Adds a global request parameter.
     * Request parameter can be either in headers or query params.
     *
     * @param paramName
     * @param paramValue
     * @param paramType
     */
    public static void setGlobalRequestParam(String paramName, String paramValue, String paramType) {
        try {
            KonyLoggerCore.setGlobalRequestParam(paramName, paramValue, paramType);
        } catch (Exception e) {
            // Failures are only logged at debug level; the caller gets no signal.
            LogUtils.logDebug("Error in setGlobalRequestParam : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns the request parameters set globally. Request parameters can be filtered by either
     * header or queryparam type.
     *
     * @param paramType
     * @return
     */
    public static Map<String, String> getGlobalRequestParams(String paramType) {
        try {
            return KonyLoggerCore.getGlobalRequestParams(paramType);
        } catch (Exception e) {
            LogUtils.logDebug("Error in getGlobalRequestParams : " + e.getMessage());
            e.printStackTrace();
            // Returns null on failure, while the core returns an empty map for invalid input.
            // Callers must handle both.
            return null;
        }
    }

    /**
     * Removes a global header or query parameter based on the paramName and paramType.
     * removeGlobalRequestParam
     *
     * @param paramName
     * @param paramType
     */
    public static void removeGlobalRequestParam(String paramName, String paramType) {
        try {
            KonyLoggerCore.removeGlobalRequestParam(paramName, paramType);
        } catch (Exception e) {
            LogUtils.logDebug("Error in removeGlobalRequestParam : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Resets all global request parameters.
     *
     */
    public static void resetGlobalRequestParams() {
        try {
            KonyLoggerCore.resetGlobalRequestParams();
        } catch (Exception e) {
            LogUtils.logDebug("Error in resetGlobalRequestParams : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Configures the logger from the logging properties.
     * Supported properties are logLevel and activatePersistors.
     *
     */
    public static void configure() {
        try {
            HashMap<String, String> props = LogUtils.readLoggingProperties();

            // An empty or missing properties set is not an error; only a debug line is written.
            if (props != null && props.size() > 0) {
                //Setting log level
                String logLevel = props.get("logLevel");

                if (logLevel != null) {
                    // Any exception in this try, including from parsing the level name, skips
                    // every later step, so no persister is activated.
                    setLogLevel(LogLevelParser.fromLevelName(logLevel.trim()).getLogLevelValue());
                }

                //Activate Persistors
                String activeList = props.get("activatePersistors");

                if (activeList != null) {
                    // Example: "A, B" splits into "A" and " B", and each is trimmed before
                    // parsing. An exception while parsing one entry stops the rest of the list.
                    String[] activeListArr = activeList.split(",");
                    for (String active : activeListArr) {
                        activatePersistors(PersisterUtils.parsePersisterType(active.trim()).getPersisterTypeValue());
                    }
                }

            } else {
                LogUtils.logDebug("No logging properties to configure logger");
            }
        } catch (KonyException konyException) {
            LogUtils.logDebug("Error in configure : " + konyException.getMessage());
            LogUtils.logException(konyException);
        } catch (Exception e) {
            LogUtils.logDebug("Error in configure : " + e.getMessage());
        }
    }

    /**
     * Logs a trace message. To be called from JavaScript.
     *
     * @param message
     */
    public void logTrace(Hashtable<Object, Object> message) {
        // The level gate runs first, so filtered calls neither add threadInfo nor create the core
        // instance.
        if (!KonyLoggerCore.logLevelsCheck(LogLevel.TRACE)) {
            return;
        }
        try {
            addThreadInfo(message);
            KonyLoggerCore.logTrace(this.loggerName, message);

        } catch (Throwable e) {
            System.out.println("Exception in [KonyJSFacade] [logTrace]");
        }
    }

    /**
     * Logs a performance message. To be called from JavaScript.
     *
     * @param message
     */
    public void logPerf(Hashtable<Object, Object> message) {
        if (!KonyLoggerCore.logLevelsCheck(LogLevel.PERF)) {
            return;
        }
        try {
            addThreadInfo(message);
            KonyLoggerCore.logPerf(this.loggerName, message);

        } catch (Throwable e) {
            System.out.println("Exception in [KonyJSFacade] [logPerf]");
        }
    }

    /**
     * Logs a warning message. To be called from JavaScript.
     *
     * @param message
     */
    public void logWarning(Hashtable<Object, Object> message) {
        if (!KonyLoggerCore.logLevelsCheck(LogLevel.WARN)) {
            return;
        }
        try {
            addThreadInfo(message);
            KonyLoggerCore.logWarning(this.loggerName, message);

        } catch (Throwable e) {
            System.out.println("Exception in [KonyJSFacade] [logWarning]");
        }
    }

    /**
     * Logs a non-fatal error. To be called from JavaScript.
     *
     * @param message
     */
	public void logError(Hashtable<Object, Object> message) {
        if (!KonyLoggerCore.logLevelsCheck(LogLevel.ERROR)) {
            return;
        }

        try {

            addThreadInfo(message);
            KonyLoggerCore.logError(this.loggerName, message);

        } catch (Throwable e) {
            System.out.println("Exception in [KonyJSFacade] [logError]");
        }
    }
    
	/**
     * Logs a fatal error message. To be called from JavaScript.
     *
     * @param message
     */
	public void logFatal(Hashtable<Object, Object> message) {
        if (!KonyLoggerCore.logLevelsCheck(LogLevel.FATAL)) {
            return;
        }

        try {
            addThreadInfo(message);
            KonyLoggerCore.logFatal(this.loggerName, message);

        } catch (Throwable e) {
            System.out.println("Exception in [KonyJSFacade] [logFatal]");
        }
    }

    /**
     * Logs a debug message. To be called from JavaScript.
     *
     * @param message
     */
    public void logDebug(Hashtable<Object, Object> message) {
        if (!KonyLoggerCore.logLevelsCheck(LogLevel.DEBUG)) {
            return;
        }
        try {
            addThreadInfo(message);
            KonyLoggerCore.logDebug(this.loggerName, message);

        } catch (KonyException konyException) {
            LogUtils.logException(konyException);
        }
    }

    /**
     * Logs an info message. To be called from JavaScript.
     *
     * @param message
     */
    public void logInfo(Hashtable<Object, Object> message) {
    	if (!KonyLoggerCore.logLevelsCheck(LogLevel.INFO)) {
            return;
        }
    	try {
            addThreadInfo(message);
            KonyLoggerCore.logInfo(this.loggerName, message);

        } catch (KonyException konyException) {
            LogUtils.logException(konyException);
        }
    }

}
