package com.wellato.logger.Core;

import android.content.Context;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Constants.PersisterType;
import com.wellato.logger.UserHelperClasses.FilePersistorConfig;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.UserHelperClasses.LogListener;
import com.wellato.logger.UserHelperClasses.LoggerConfig;
import com.wellato.logger.error.KonyException;
import com.wellato.logger.helpers.LogUtils;
import com.wellato.logger.helpers.LoggerSettings;
import com.wellato.logger.helpers.PersisterUtils;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * Static methods configure the one shared KonyLoggerCore, and instance methods log under this
 * instance's app id. Most calls catch and log their own failures instead of passing them to the
 * caller.
 */
public final class KonyNativeFacade {

    private String appId;
    private int indirectionLevel = 0;

    /**
     * Not used from outside, so every instance is built through a constructor that sets an app id.
     */
    private KonyNativeFacade() {
    }

    /**
     * Use this constructor to create the instance of logger
     *
     * @param appID App Id of the application
     * @param cxt   Application context object
     */
    public KonyNativeFacade(String appID, Context cxt) {
        try {
            this.appId = appID;
            // The context and default file persistor are set up only once per process. Later
            // instances keep the first context, and a null context skips the setup.
            if (LoggerSettings.getContext() == null && cxt != null) {
                LoggerSettings.setContext(cxt);
                FilePersistorConfig persistorConfig = new FilePersistorConfig();
                setPersisterConfig(persistorConfig);
            }
        } catch (Exception err) {
            // Construction does not throw. After a failure the instance keeps its app id, because
            // that is assigned first.
            LogUtils.logDebug("Error in creating logger instance: " + err.getMessage());
        }
    }

    /**
     * Use this constructor to create the instance of logger and apply the given config.
     *
     * @param appID           App Id of the application
     * @param loggerConfig    This is set via {@link com.wellato.logger.UserHelperClasses.LoggerConfig} instance
     * @param applicationInfo Application context object
     */
    public KonyNativeFacade(String appID, LoggerConfig loggerConfig, Context applicationInfo) {
        // The context setup runs first, so persistors from loggerConfig are registered after the
        // default file persistor.
        this(appID, applicationInfo);
        setConfig(loggerConfig);
    }

    /**
     * Logger config is class with all the configurable values for the logger, This is a helper class
     * with getters and setters for the configuration items. The config is applied and every persistor
     * in its persistor list is set up.
     *
     * @param loggerConfig config which need to set
     */
    public static void setConfig(LoggerConfig loggerConfig) {
        // A null config is ignored. If the core rejects the config, no persistors are registered.
        // Each persistor is registered in list order, and one failing persistor does not stop the
        // rest, because setPersisterConfig catches its own errors.
        try {
            if (loggerConfig != null) {
                KonyLoggerCore.setConfig(loggerConfig);
                if (loggerConfig.getPersistorList() != null) {
                    for (IPersistor persistorConfig : loggerConfig.getPersistorList()) {
                        setPersisterConfig(persistorConfig);
                    }
                }
                LogUtils.logDebug("Logger config is set");
            }
        } catch (KonyException err) {
            LogUtils.logException(err);
        } catch (Exception err) {
            LogUtils.logDebug("Error in setting config: " + err.getMessage());
        }
    }

    /**
     * @param persisterType activation code of persister type
     */

    public static void activatePersistors(int persisterType) {
        try {
            // Invalid activation codes are dropped silently, with nothing logged.
            if (PersisterUtils.isValidActivationCode(persisterType)) {
                KonyLoggerCore.activatePersistor(persisterType);
            }
        } catch (KonyException err) {
            LogUtils.logException(err);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * @param persisterType activation code of persister type
     */
    public static void deactivatePersistors(int persisterType) {
        try {
            if (PersisterUtils.isValidActivationCode(persisterType)) {
                KonyLoggerCore.deactivatePersistor(persisterType);
            }
        } catch (KonyException err) {
            LogUtils.logException(err);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * This method helps set the specified log level and activates the network persister
     * @param logLevel log level of the message
     */
    public static void setLogLevelAndActivateNetworkPersistor(String logLevel) {
        // Locale.US keeps upper-casing independent of the device locale, so "debug" always becomes
        // "DEBUG" and matches the enum name.
        String newLogLevel = logLevel.toUpperCase(Locale.US);
        try {
            if (newLogLevel.equals("OFF")) {
                // Turning logging off also stops network persisting before the level drops to
                // NONE.
                KonyNativeFacade.deactivatePersistors(PersisterType.NETWORK.getPersisterTypeValue());
                KonyNativeFacade.setLogLevel(LogLevel.NONE);
            } else {
                // The level is rewritten only when its integer value differs, but the network
                // persistor is activated either way. getLogLevel returns 0 on failure, which then
                // counts as a differing value.
                int oldLogLevel = KonyNativeFacade.getLogLevel();
                int newLogLevelIntVal = LogLevel.valueOf(newLogLevel).getLogLevelValue();
                if (oldLogLevel != newLogLevelIntVal) {
                    KonyNativeFacade.setLogLevel(LogLevel.valueOf(newLogLevel));
                }
                KonyNativeFacade.activatePersistors(PersisterType.NETWORK.getPersisterTypeValue());
            }
        } catch (IllegalArgumentException e) {
            LogUtils.logDebug(newLogLevel + " passed as an argument is an invalid log level");
        }
    }

    public static void setPersisterConfig(IPersistor persisterConfig) {
        // A null config is ignored.
        if (null != persisterConfig) {
            try {
                KonyLoggerCore.setPersisterConfig(persisterConfig);
            } catch (KonyException err) {
                LogUtils.logException(err);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    public static void flush() {
        try {
            KonyLoggerCore.flush();
        } catch (KonyException err) {
            LogUtils.logException(err);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setClaimsToken(String claimToken) {
        // A null or empty token makes no call, so whatever token the core holds stays in place.
        if (claimToken == null || claimToken.isEmpty()) {
            return;
        }
        // Only KonyException is caught here; other runtime exceptions reach the caller.
        try {
            KonyLoggerCore.setClaimsToken(claimToken);
        } catch (KonyException ex) {
            LogUtils.logException(ex);
        }
    }

    /**
     * setLogLevel is use to set Log level to logger.
     *
     * @param logLevel log level of the message
     */

    public static void setLogLevel(LogLevel logLevel) {
        try {
            KonyLoggerCore.setLogLevel(logLevel);
        } catch (KonyException err) {
            LogUtils.logException(err);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * getLogLevel is use to get the Log level of the logger as an integer value.
     *
     * @return log level of the logger, or 0 if it could not be read
     */

    public static int getLogLevel() {
        try {
            return KonyLoggerCore.getLogLevel();
        } catch (KonyException err) {
            LogUtils.logException(err);
        } catch (Exception err) {
            err.printStackTrace();
        }
        // Callers cannot tell a read failure from a level whose value is 0.
        return 0;
    }

    public static void setContext(Context context) {
        // Unlike the constructor, this always replaces the context and registers a new default
        // file persistor on every call.
        LoggerSettings.setContext(context);
        KonyNativeFacade.setPersisterConfig(new FilePersistorConfig());
    }

    public static void subscribeLogListener(LogListener logListener) {
        try {
            KonyLoggerCore.subscribeNativeLogListener(logListener);
        } catch (KonyException err) {
            LogUtils.logException(err);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public static void unsubscribeLogListener() {
        try {
            KonyLoggerCore.unsubscribeNativeLogListener();
        } catch (KonyException err) {
            LogUtils.logException(err);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private Hashtable<Object, Object> buildLogMetadata(String message){
        Hashtable<Object, Object> metaData = new Hashtable<>();
        // Hashtable rejects null values, so a null message is stored as "null".
        metaData.put("message", String.valueOf(message));
        StackTraceElement stackTraceElement[] = Thread.currentThread().getStackTrace();
        // skip the logger's own frames plus the configured indirection level to reach the caller
        int requiredIndex = 4 + indirectionLevel;
        // Example: indirectionLevel 1 gives index 5, which is the caller of a one-level wrapper
        // around a log method. If the stack is shorter, the caller fields are left out, and only
        // message and threadInfo are sent.
        if(requiredIndex < stackTraceElement.length){
                StackTraceElement element = stackTraceElement[requiredIndex];
                // Hashtable rejects null values, so a missing file name is stored as "".
                String fileName = element.getFileName()==null?"":element.getFileName();
                metaData.put("fileName", fileName);
                metaData.put("className", element.getClassName());
                metaData.put("methodName", element.getMethodName());
                // StackTraceElement gives a negative number when the line is unknown.
                metaData.put("lineNo", element.getLineNumber());
        }
        metaData.put("threadInfo", Thread.currentThread().toString());
        return metaData;
    }

    /**
     * Use this method to set global request param for particular akid
     * @param akid id the param belongs to
     * @param paramKey key of the param
     * @param paramValue value of the param
     */
    public static void setGlobalRequestParam(String akid,String paramKey,String paramValue){
        // Params are kept per akid. Any failure is logged and swallowed.
        try {
            KonyLoggerCore.setGlobalRequestParam(akid, paramKey, paramValue);
        } catch (Exception err) {
            LogUtils.logDebug("Error in setGlobalRequestParam : " + err.getMessage());
            err.printStackTrace();
        }
    }

    /**
     * Use this method to get global request param for particular akid
     * @param akid id the params belong to
     * @return the params, or null on error
     */
    public static Map<String,String> getGlobalRequestParams(String akid){
        try {
            // Callers must handle null, which is returned on any failure.
            return KonyLoggerCore.getGlobalRequestParams(akid);
        } catch (Exception err) {
            LogUtils.logDebug("Error in getGlobalRequestParams : " + err.getMessage());
            err.printStackTrace();
            return null;
        }
    }

    /**
     * Use this method to remove global request param for particular akid
     * @param akid id the param belongs to
     * @param key key of the param to remove
     */
    public static void removeGlobalRequestParam(String akid,String key) {
        try {
            KonyLoggerCore.removeGlobalRequestParam(akid, key);
        } catch (Exception err) {
            LogUtils.logDebug("Error in removeGlobalRequestParam : " + err.getMessage());
            err.printStackTrace();
        }
    }

    /**
     * Use this method to reset global params
     */
    public  static void resetGlobalRequestParams(){
        try {
            KonyLoggerCore.resetGlobalRequestParams();
        } catch (Exception err) {
            LogUtils.logDebug("Error in resetGlobalRequestParams : " + err.getMessage());
            err.printStackTrace();
        }
    }

    /**
     * Use this method to log trace logs
     * @param message message to log
     */
    public void logTrace(String message) {
        // The level check runs before metadata is built, so filtered messages skip the stack walk.
        // Every log method below follows this order.
        if (!KonyLoggerCore.logLevelsCheck(LogLevel.TRACE)) return;
        try {
            Hashtable<Object, Object> metaData = buildLogMetadata(message);
            KonyLoggerCore.logTrace(appId, metaData);
        } catch (KonyException err) {
            LogUtils.logException(err);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Use this method to log perf logs
     * @param message message to log
     */
    public void logPerf(String message) {
        if (!KonyLoggerCore.logLevelsCheck(LogLevel.PERF)) return;
        try {
            Hashtable<Object, Object> metaData = buildLogMetadata(message);
            KonyLoggerCore.logPerf(appId, metaData);
        } catch (KonyException err) {
            LogUtils.logException(err);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Use this method to log warning logs
     * @param message message to log
     */
    public void logWarning(String message) {
        if (!KonyLoggerCore.logLevelsCheck(LogLevel.WARN)) return;
        try {
            Hashtable<Object, Object> metaData = buildLogMetadata(message);
            KonyLoggerCore.logWarning(appId, metaData);
        } catch (KonyException err) {
            LogUtils.logException(err);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Use this method to log error logs
     * @param message message to log
     */
    public void logError(String message) {
        if (!KonyLoggerCore.logLevelsCheck(LogLevel.ERROR)) return;
        try {
            Hashtable<Object, Object> metaData = buildLogMetadata(message);
            KonyLoggerCore.logError(appId, metaData);
        } catch (KonyException err) {
            LogUtils.logException(err);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Use this method to log FATAL logs
     * @param message message to log
     */
    public void logFatal(String message) {
        if(!KonyLoggerCore.logLevelsCheck(LogLevel.FATAL)) return;
        try {
            Hashtable<Object, Object> metaData = buildLogMetadata(message);
            KonyLoggerCore.logFatal(appId, metaData);
        } catch (KonyException err) {
            LogUtils.logException(err);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Use this method to log DEBUG logs
     * @param message message to log
     */
    public void logDebug(String message) {
        if(!KonyLoggerCore.logLevelsCheck(LogLevel.DEBUG)) return;
        try {
            Hashtable<Object, Object> metaData = buildLogMetadata(message);
            KonyLoggerCore.logDebug(appId, metaData);
        } catch (KonyException err) {
            LogUtils.logException(err);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Use this method to log INFO logs
     * @param message message to log
     */
    public void logInfo(String message) {
        if(!KonyLoggerCore.logLevelsCheck(LogLevel.INFO)) return;
        try {
            Hashtable<Object, Object> metaData = buildLogMetadata(message);
            KonyLoggerCore.logInfo(appId, metaData);
        } catch (KonyException err) {
            LogUtils.logException(err);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     *
     * @param value number of extra stack frames to skip when finding the caller; ignored unless positive
     */
    public void setIndirectionLevel(int value){
        // Zero or negative values are ignored, so this setter cannot bring a raised level back to
        // 0.
        if(value > 0)
            indirectionLevel = value;
    }

    /**
     *
     * @return indirection level value
     */
    public int getIndirectionLevel(){
        return indirectionLevel;
    }
}
