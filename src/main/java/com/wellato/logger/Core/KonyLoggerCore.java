/*
 * Keeps one lazily created instance that wraps a LoggerEngine and forwards static calls to that
 * engine. Every public static method except logLevelsCheck and the four global-request-param
 * methods first calls getInstance, so the first of those calls builds the engine and loads the
 * error messages. Each log call goes through a private method for its level into logWithLevel,
 * which wraps the consumer name, level and message dictionary in a LogStatement and hands it to
 * the engine. logLevelsCheck filters against the static logLevel field, while getLogLevel reads
 * the engine's own level. The global-request-param methods validate their strings and then work on
 * HeaderManager directly, without the singleton.
 */
package com.wellato.logger.Core;

import com.wellato.logger.Constants.GlobalRequestParamType;
import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.UserHelperClasses.LogListener;
import com.wellato.logger.UserHelperClasses.LoggerConfig;
import com.wellato.logger.engine.LogStatement;
import com.wellato.logger.engine.LoggerEngine;
import com.wellato.logger.error.ErrorMessages;
import com.wellato.logger.error.KonyException;
import com.wellato.logger.helpers.LogUtils;
import com.wellato.logger.helpers.PersisterUtils;
import com.wellato.logger.helpers.StringValidator;
import com.wellato.logger.network.HeaderManager;
import com.wellato.logger.network.NetworkConfig;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Core logging functionality is present in this class
 *
 */

public final class KonyLoggerCore {
    /**
     * Threshold that logLevelsCheck compares against. It starts at the NONE level's value, and
     * nothing in this class assigns it again: setLogLevel and applyLogLevel change only the
     * engine's level.
     */
    public static int logLevel = LogLevel.NONE.getLogLevelValue();
    /**
     * Created on the first getInstance call and reused by every static entry point after that.
     */
    private static KonyLoggerCore instance = null;

    /**
     * Set once in the constructor. Every configuration, logging, persister and listener call on
     * the instance goes through this engine.
     */
    private LoggerEngine engine;

    private KonyLoggerCore() throws KonyException {
        this.engine = new LoggerEngine();
    }

    /**
     * Builds the instance and then calls ErrorMessages.initMessages once. If the LoggerEngine
     * constructor throws, instance stays null, so the next call tries again and initMessages is
     * not run for the failed attempt.
     */
    public static KonyLoggerCore getInstance() throws KonyException {
        if (instance == null) {
            instance = new KonyLoggerCore();
            ErrorMessages.initMessages();
        }
        return instance;
    }

    /**
     *
     * @param logLevel
     * @return boolean
     */
    public static boolean logLevelsCheck(LogLevel logLevel) {
        // A level passes when its value is at least the threshold. A level whose value equals the
        // threshold therefore passes, and one below it is rejected.
        return logLevel.getLogLevelValue() >= KonyLoggerCore.logLevel;
    }


    /**
     * This call might throw {@link com.wellato.logger.error.KonyException}.
     *
     * @param loggerConfig
     */
    public static void setConfig(LoggerConfig loggerConfig) throws KonyException {
        // The engine receives the LoggerConfig as it is given; any KonyException from getInstance
        // or from the engine reaches the caller.
        getInstance().applyConfig(loggerConfig);
    }

    private void applyConfig(LoggerConfig loggerConfig) throws KonyException {
        engine.setConfig(loggerConfig);
    }

    /**
     * set claims token
     *
     * @param claimsToken
     */
    public static void setClaimsToken(String claimsToken) throws KonyException {
        // The token is forwarded to the engine as given. This method does no null or empty check
        // of its own.
        getInstance().applyClaimsToken(claimsToken);
    }

    /**
     * apply claims Token
     *
     */
    private void applyClaimsToken(String claimsToken) {
        engine.setClaimsToken(claimsToken);
    }

    /**
     * Builds a log statement and hands it to the engine.
     *
     * @param consumerName
     * @param logLevel
     * @param messageDict
     */
    private void logWithLevel(String consumerName, LogLevel logLevel, Hashtable<Object, Object> messageDict) {
        // Both building the LogStatement and engine.log can throw KonyException. That exception is
        // printed and swallowed here, so the public log methods can throw only from getInstance.
        try {
            LogStatement logStatement = new LogStatement(consumerName, logLevel, messageDict);
            engine.log(logStatement);
        } catch (KonyException konyException) {
            System.out.println("Exception in [KonyLoggerCore] [log]");
        }
    }

    /**
     *
     * @param consumerName
     * @param messageDict
     * @throws KonyException
     */
    public static void logTrace(String consumerName, Hashtable<Object, Object> messageDict) throws KonyException {
        // Each public log method follows the same two steps: it gets the singleton, then calls a
        // private write method that fixes the LogLevel constant. Here the level is TRACE.
        getInstance().writeTrace(consumerName, messageDict);
    }

    private void writeTrace(String consumerName, Hashtable<Object, Object> messageDict) {
        this.logWithLevel(consumerName, LogLevel.TRACE, messageDict);
    }

    /**
     * This call might throw {@link com.wellato.logger.error.KonyException}.
     *
     * @param consumerName
     * @param messageDict
     * @throws KonyException
     */
    public static void logPerf(String consumerName, Hashtable<Object, Object> messageDict) throws KonyException {
        // Same pattern as logTrace, with the level fixed to PERF.
        getInstance().writePerf(consumerName, messageDict);
    }

    private void writePerf(String consumerName, Hashtable<Object, Object> message) {
        this.logWithLevel(consumerName, LogLevel.PERF, message);
    }

    /**
     *
     * @param consumerName
     * @param messageDict
     * @throws KonyException
     */
    public static void logWarning(String consumerName, Hashtable<Object, Object> messageDict) throws KonyException {
        getInstance().writeWarning(consumerName, messageDict);
    }

    private void writeWarning(String consumerName, Hashtable<Object, Object> messageDict) {
        this.logWithLevel(consumerName, LogLevel.WARN, messageDict);
    }

    /**
     *
     * @param consumerName
     * @param messageDict
     * @throws KonyException
     */
    public static void logError(String consumerName, Hashtable<Object, Object> messageDict) throws KonyException {
        getInstance().writeError(consumerName, messageDict);
    }

    private void writeError(String consumerName, Hashtable<Object, Object> messageDict) {
        this.logWithLevel(consumerName, LogLevel.ERROR, messageDict);
    }

    /**
     * log Fatal
     *
     * @param consumerName
     * @param messageDict
     */
    public static void logFatal(String consumerName, Hashtable<Object, Object> messageDict) throws KonyException {
        getInstance().writeFatal(consumerName, messageDict);
    }

    private void writeFatal(String consumerName, Hashtable<Object, Object> messageDict) {
        this.logWithLevel(consumerName, LogLevel.FATAL, messageDict);
    }

    /**
     * log Debug
     *
     * @param consumerName
     * @param messageDict
     * @throws KonyException
     */
    public static void logDebug(String consumerName, Hashtable<Object, Object> messageDict) throws KonyException {
        getInstance().writeDebug(consumerName, messageDict);
    }

    private void writeDebug(String consumerName, Hashtable<Object, Object> messageDict) {
        this.logWithLevel(consumerName, LogLevel.DEBUG, messageDict);
    }

    /**
     * log Info
     *
     * @param consumerName
     * @param messageDict
     * @throws KonyException
     */
    public static void logInfo(String consumerName, Hashtable<Object, Object> messageDict) throws KonyException {
        getInstance().writeInfo(consumerName, messageDict);
    }

    private void writeInfo(String consumerName, Hashtable<Object, Object> messageDict) {
        this.logWithLevel(consumerName, LogLevel.INFO, messageDict);
    }

    /**
     * This call might throw {@link com.wellato.logger.error.KonyException}.
     *
     * @param persisterConfig
     */
    public static void setPersisterConfig(IPersistor persisterConfig) throws KonyException {
        getInstance().applyPersister(persisterConfig);
    }

    /**
     * This call might throw {@link com.wellato.logger.error.KonyException}.
     *
     * @param persisterConfig
     */
    private void applyPersister(IPersistor persisterConfig) throws KonyException {
        // processPersistor runs before the persister is added. If it throws, addPersistor is never
        // reached and the engine's set of persisters stays as it was.
        PersisterUtils.processPersistor(persisterConfig);
        engine.addPersistor(persisterConfig);
    }

    /**
     * Flush logStatements.
     * This call might throw {@link com.wellato.logger.error.KonyException}.
     *
     */
    public static void flush() throws KonyException {
        // Pushes the engine's buffered statements out; any KonyException reaches the caller.
        getInstance().flushEngine();
    }

    private void flushEngine() throws KonyException {
        engine.flush();
    }

    /**
     * Sets the logLevel for the logger.
     * This call might throw {@link com.wellato.logger.error.KonyException}
     *
     * @param logLevel
     */
    public static void setLogLevel(LogLevel logLevel) throws KonyException {
        // The level is handed to the engine only. The static logLevel field used by logLevelsCheck
        // is not assigned here.
        getInstance().applyLogLevel(logLevel);
    }

    /**
     * set Log Level
     * This call might throw {@link com.wellato.logger.error.KonyException}
     *
     * @param logLevel
     */
    private void applyLogLevel(LogLevel logLevel) throws KonyException {
        engine.setLogLevel(logLevel);
    }

    /**
     * Get Log Level
     * This call might throw {@link com.wellato.logger.error.KonyException}
     * @returns logLevel for the logger
     */
    public static int getLogLevel() throws KonyException {
        // Returns the engine's level through iGetLogLevel, not the static logLevel field.
        return getInstance().iGetLogLevel();
    }

    /**
     * activate Persistor
     * This call might throw {@link com.wellato.logger.error.KonyException}.
     *
     * @param persisterCode
     */
    public static void activatePersistor(Integer persisterCode) throws KonyException {
        getInstance().activatePersister(persisterCode);
    }

    private void activatePersister(Integer persisterCode) throws KonyException {
        // The Integer is unboxed before it reaches the engine, so a null code throws
        // NullPointerException at this line.
        engine.enablePersistors(persisterCode.intValue());
    }

    /**
     * de-activate Persistor
     * This call might throw {@link com.wellato.logger.error.KonyException}.
     *
     * @param persisterCode
     */
    public static void deactivatePersistor(Integer persisterCode) throws KonyException {
        getInstance().deactivatePersister(persisterCode);
    }

    private void deactivatePersister(Integer persisterCode) throws KonyException {
        // Passes the unboxed code to disablePersistors; it is the counterpart of
        // activatePersister.
        engine.disablePersistors(persisterCode.intValue());
    }

    /**
     * This call might throw {@link com.wellato.logger.error.KonyException}.
     *
     * @param listener
     */
    public static void subscribeJSLogListener(Object listener) throws KonyException {
        getInstance().subscribeJsListener(listener);
    }

    private void subscribeJsListener(Object listener) {
        // The listener reaches the engine as an Object persistor, not through addListener, which
        // only the native LogListener path uses.
        engine.addObjectPersistor(listener);
    }

    /**
     * This call might throw {@link com.wellato.logger.error.KonyException}.
     *
     */
    public static void unsubscribeJSLogListener() throws KonyException {
        getInstance().unsubscribeJsListener();
    }

    private void unsubscribeJsListener() {
        // Takes no argument, so it removes whatever Object persistor the engine currently holds.
        engine.removeObjectPersistor();
    }


    /**
     * This call might throw {@link com.wellato.logger.error.KonyException}.
     *
     * @param listener
     */
    public static void subscribeNativeLogListener(LogListener listener) throws KonyException {
        getInstance().subscribeNativeListener(listener);
    }

    private void subscribeNativeListener(LogListener listener) {
        // Native listeners are typed LogListener and go to the engine's listener slot, kept apart
        // from the Object persistor used for JS listeners.
        engine.addListener(listener);
    }

    /**
     * This call might throw {@link com.wellato.logger.error.KonyException}.
     *
     */
    public static void unsubscribeNativeLogListener() throws KonyException {
        getInstance().unsubscribeNativeListener();
    }

    private void unsubscribeNativeListener() {
        engine.removeListener();
    }

    /**
     * set the global request parameter value
     *
     * @param paramName
     * @param paramValue
     * @param paramType
     */
    public static void setGlobalRequestParam(String paramName, String paramValue, String paramType) {
        LogUtils.logDebug("Setting global Request Params");
        // All three strings must be non-blank, and the type must pass isGlobalParamType. Otherwise
        // the call only logs a debug line and returns.
        if (!StringValidator.isNonBlankString(paramName) || !StringValidator.isNonBlankString(paramValue)
            || !StringValidator.isNonBlankString(paramType)) {
            LogUtils.logDebug("ParamName, paramValue and paramType cannot be null,undefined or empty.");
            return;
        }
        if (!NetworkConfig.isGlobalParamType(paramType)) {
            LogUtils.logDebug("ParamType passed is invalid : " + paramType);
            return;
        }
        // The single pair is wrapped in a map because HeaderManager adds params in bulk. For
        // example, ("x", "1", "headers") leads to addHeaders({x=1}).
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(paramName, paramValue);
        // The type is matched exactly against the enum constant names. A type that
        // isGlobalParamType accepts but that equals neither name changes nothing.
        if (paramType.equals(GlobalRequestParamType.headers.name())) {
            HeaderManager.getInstance().addHeaders(params);
        } else if (paramType.equals(GlobalRequestParamType.queryparams.name())) {
            HeaderManager.getInstance().addQueryParams(params);
        }
    }

    /**
     * get the global request parameter for passed value
     *
     * @param paramType
     */
    public static Map<String, String> getGlobalRequestParams(String paramType) {
        LogUtils.logDebug("Getting global Request Params");
        // This new empty map is returned for blank or unrecognized types. A valid type instead
        // returns whatever HeaderManager returns for that kind.
        Map<String, String> params = new HashMap<String, String>();
        if (!StringValidator.isNonBlankString(paramType)) {
            LogUtils.logDebug("ParamType cannot be null, undefined or empty.");
            return params;
        }
        if (!NetworkConfig.isGlobalParamType(paramType)) {
            LogUtils.logDebug("ParamType passed is invalid : " + paramType);
            return params;
        }
        if (paramType.equals(GlobalRequestParamType.headers.name())) {
            return HeaderManager.getInstance().getHeaders();
        } else if (paramType.equals(GlobalRequestParamType.queryparams.name())) {
            return HeaderManager.getInstance().getQueryParams();
        } else {
            return params;
        }

    }

    /**
     * remove global request param
     *
     * @param paramName
     * @param paramType
     */
    public static void removeGlobalRequestParam(String paramName, String paramType) {
        LogUtils.logDebug("Removing global Request Params");
        if (!StringValidator.isNonBlankString(paramName) || !StringValidator.isNonBlankString(paramType)) {
            LogUtils.logDebug("ParamType or paramName cannot be null, undefined or empty.");
            return;
        }
        if (!NetworkConfig.isGlobalParamType(paramType)) {
            LogUtils.logDebug("ParamType passed is invalid : " + paramType);
            return;
        }
        if (paramType.equals(GlobalRequestParamType.headers.name())) {
            // Removal is tried only when the matching collection is not empty. A name that is not
            // present is simply passed on to HeaderManager.
            if (!HeaderManager.getInstance().getHeaders().isEmpty()) {
                HeaderManager.getInstance().removeHeader(paramName);
            }
        } else if (paramType.equals(GlobalRequestParamType.queryparams.name())) {
            if (!HeaderManager.getInstance().getQueryParams().isEmpty()) {
                HeaderManager.getInstance().removeQueryParam(paramName);
            }
        }
    }
    
    /**
     * reset Global request params
     *
     */
    public static void resetGlobalRequestParams() {
        LogUtils.logDebug("Resetting global Request Params.");
        // Clears headers and query params together, with no validation and without creating the
        // logger singleton.
        HeaderManager.getInstance().clearHeaders();
        HeaderManager.getInstance().clearQueryParams();
    }
    
    /**
     * Gives callers direct access to the engine behind this instance.
     */
    public LoggerEngine getLoggerEngine() {
		return engine;
	}
    
    /**
     * get log Level
     */
    public int iGetLogLevel() {
    	// Reads the level the engine keeps, which can differ from the static logLevel threshold.
    	return engine.getLogLevel();
    }

}
