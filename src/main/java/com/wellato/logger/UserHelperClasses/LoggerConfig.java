package com.wellato.logger.UserHelperClasses;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Constants.TimeZonePreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * A mutable holder for logger settings that SetLoggerConfig fills from a dictionary.
 */
public class LoggerConfig {

    /**
     * Defaults are overrideConfig true, bytesLimit 5 * 1024 = 5120, statementsLimit 20 and
     * logLevel NONE. The strings, time zone, activation value and persistor list start as null.
     */
    public LoggerConfig() {
    }

    /**
     * String for application ID
     */
    String appId = null;

    /**
     * String for application Version
     */
    String appVersion = null;

    /**
     * String for Session ID
     */
    String sessionId = null;

    /**
     * Boolean if config to be overriden
     */
    boolean overrideConfig = true;

    /**
     * Integer for bytes limit
     */
    Integer bytesLimit = 5 * 1024;

    /**
     * Integer for statement limit
     */
    Integer statementsLimit = 20;

    /**
     * LogLevel enum for Log level
     */
    LogLevel logLevel = LogLevel.NONE;

    /**
     * String for date time format
     */
    String timeFormat = null;

    /**
     * Time zone preference
     */
    TimeZonePreferences timeZone = null;

    /**
     * Holds a single Integer, set only when the dictionary has an "activatedPersistorList" key.
     */
    Integer activatedPersistorList = null;

    /**
     * Stays null until the first addPersistor, so getPersistorList returns null rather than an
     * empty list. KonyNativeFacade.setConfig checks for this.
     */
    List<IPersistor> persistorList = null;

    /**
     * @param inAppID Application Id which will be set in the config
     */
    public void setAppID(String inAppID) {
        appId = inAppID;
    }

    /**
     * @return Returns the application Id from the config object
     */
    public String getAppID() {
        return appId;
    }

    /**
     * @param inAppVersion Application Version which will be set in the config
     */
    public void setAppVersion(String inAppVersion) {
        appVersion = inAppVersion;
    }

    /**
     * @return Returns the application Version from the config object
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * @param inSessionId Session Id which will be set in the config
     */
    public void setSessionID(String inSessionId) {
        sessionId = inSessionId;
    }

    /**
     * @return Returns the session Id from the config
     */
    public String getSessionID() {
        return sessionId;
    }

    public void setOverrideConfig(boolean inOverrideConfig) {
        overrideConfig = inOverrideConfig;
    }

    public boolean isOverrideConfig() {
        return overrideConfig;
    }

    /**
     * @param inBytesLimit Bytes Limit which will be set in the config
     */
    public void setBytesLimit(Integer inBytesLimit) {
        bytesLimit = inBytesLimit;
    }

    /**
     * @return Returns the bytes limit for flush from the config
     */
    public Integer getBytesLimit() {
        return bytesLimit;
    }

    /**
     * @param inStatementsLimit Statement Limit which will be set in the config
     */
    public void setStatementsLimit(Integer inStatementsLimit) {
        statementsLimit = inStatementsLimit;
    }

    /**
     * @return Returns the statement limit for flush from the config
     */
    public Integer getStatementsLimit() {
        return statementsLimit;
    }

    /**
     * @param inLogLevel Log Level which will be set in the config
     */
    public void setLogLevel(LogLevel inLogLevel) {
        logLevel = inLogLevel;
    }

    /**
     * @return Returns the log Level from the config
     */
    public LogLevel getLogLevel() {
        return logLevel;
    }

    /**
     * @param inTimeFormat Time Format which will be set in the config
     */
    public void setTimeFormat(String inTimeFormat) {
        timeFormat = inTimeFormat;
    }

    /**
     * @return Returns the time Format from the config
     */
    public String getTimeFormat() {
        return timeFormat;
    }

    /**
     * @param inTimeZone Time Zone which will be set in the config
     */
    public void setTimeZone(TimeZonePreferences inTimeZone) {
        timeZone = inTimeZone;
    }

    /**
     * @return Returns the time zone from the config
     */
    public TimeZonePreferences getTimeZone() {
        return timeZone;
    }

    public List<IPersistor> getPersistorList() {
        // Returns the field itself, so changes made by the caller also change this config.
        return persistorList;
    }


    public void addPersistor(IPersistor persistor) {
        // The list is created on the first add. Duplicates and nulls are added as given.
        if (this.persistorList == null)
            this.persistorList = new ArrayList<IPersistor>();
        this.persistorList.add(persistor);
    }

    public void setActivatedPersistorList(Integer value) {
        this.activatedPersistorList = value;
    }

    public Integer getActivatedPersistorList() {
        return this.activatedPersistorList;
    }
}
