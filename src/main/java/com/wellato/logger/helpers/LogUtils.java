/*
 * Routes the library's own messages to Android's Log and falls back to standard output when a Log
 * call throws. Also holds file-system and configuration helpers built on the shared context in
 * LoggerSettings. The folder path built here ends in a separator, which LogFileManager relies on
 * when it joins names. isTablet and readLoggingProperties both need the context to be set first.
 */
package com.wellato.logger.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.error.KonyException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public final class LogUtils {

    public static void logException(KonyException e) {
        // Always logged at debug level under the fixed tag, whatever the error's code.
        LogUtils.logWithTag("Logger", e.getDetailedMessage(true));
    }

    public static void logDebug(String message) {
        try {
            // Any exception from the Log call, for example where Android logging is not available,
            // sends the message to standard output instead.
            Log.d(LoggerSettings.getAppName(), message);
        }
        catch (Exception e) {
            System.out.println("[Logger]" + message);
        }
    }

    public static void logAtLevel(String loggerId, LogLevel logLevel, String message) {
        String loggerTag = loggerId;
        if (loggerTag == null || loggerTag.isEmpty()) loggerTag = "KonyLogger";
        try {
            // Levels map by numeric value: 1 is verbose, 2 debug, 4 and 8 info, 16 warn, 64 wtf,
            // and every other value, 32 included, is error. A null level throws inside the try and
            // is therefore printed to standard output.
            switch (logLevel.getLogLevelValue()) {
                case 1:
                    Log.v(loggerTag, message);
                    break;
                case 2:
                    Log.d(loggerTag, message);
                    break;
                case 4:
                case 8:
                    Log.i(loggerTag, message);
                    break;
                case 16:
                    Log.w(loggerTag, message);
                    break;
                case 64:
                    Log.wtf(loggerTag, message);
                    break;
                default:
                    Log.e(loggerTag, message);
                    break;
            }

        }
        catch (Exception e) {
            System.out.println("[Logger]" + message);
        }
    }

    /**
     * Use log.d to print with the given tag instead of the configured app name
     */
    public static void logWithTag(String tagName, String message) {
        try {
            Log.d(tagName, message);
        }
        catch (Exception e) {
            System.out.println("[" + tagName + "]" + message);
        }
    }

    /**
     * This method Throws KonyException Class with the passed errorCode and
     * errorMessage
     * to hold error details.
     * 
     * @param errorCode
     *            error code passed to saved as member in {@link KonyException}
     * @param errorMessage
     *            error code passed to be saved as member
     * @throws KonyException
     */
    public static void throwLoggerException(int errorCode, String errorMessage)
                                                                                   throws KonyException {
        // The Throwable is created here, so its stack trace marks the caller's position and
        // travels as the cause; the method never returns normally.
        Throwable throwable = new Throwable();
        throwable.fillInStackTrace();
        throw new KonyException(errorCode, errorMessage, throwable);
    }

    public static String getLogFolder() {
        return getLogFolderPath("KonyLogger");
    }

    public static String getLogFolderPath(final String folderName) {
        // Returns null for a blank name or a missing context; otherwise the name logs, for
        // example, gives the external files path followed by /logs/.
        if (!StringValidator.isNonBlankString(folderName)) {
            LogUtils.logDebug("FolderName value is not a valid string");
            return null;
        }
        String fullpath = null;
        Context appContext = LoggerSettings.getContext();
        if (appContext != null) {
            String path = appContext.getExternalFilesDir(null).getAbsolutePath();
            fullpath = path + "/" + folderName + "/";
        }
        else {
            LogUtils.logDebug("Application context is null");
        }
        return fullpath;
    }

    public static void createLogDirectory(String folderName) {

        if (!StringValidator.isNonBlankString(folderName)) {
            LogUtils.logDebug("Directory Path is not a valid string");
            return;
        }

        try {

            File f = new File(folderName);
            String s;
            if (!f.exists()) {
                // mkdirs also creates any missing parent folders; its result is only logged, not
                // returned.
                boolean ret = f.mkdirs();
                s = "Directory path " + folderName + " created :" + ret;
            }
            else {
                s = "Directory path " + folderName + " already exists";
            }
            LogUtils.logDebug(s);
        }
        catch (NullPointerException e) {
            LogUtils.logDebug("Error in creating file logs dump location :" + e.getMessage());
        }
    }

    public static boolean isTablet() {
        // The mask keeps only the screen-size bits of screenLayout, and both large and xlarge pass
        // the comparison; a null context throws here.
        int screenSize = (LoggerSettings.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static HashMap<String, String> readLoggingProperties() {
        Properties properties = new Properties();
        InputStream is = null;
        Context ctx = LoggerSettings.getContext();
        HashMap<String, String> hashmap = new HashMap<>();
        try {
            String propertiesFile = "application.properties";
            // Tablets read the copy under the tab/ asset folder, i.e. tab/application.properties.
            if (LogUtils.isTablet())
                propertiesFile = "tab/" + propertiesFile;
            is = ctx.getAssets().open(propertiesFile);
            properties.load(is);
            String logLevel = properties.getProperty("logLevel");
            String persisterDetails = properties.getProperty("activatePersistors");
            // A missing key yields a null value, but both keys are put whenever loading succeeds;
            // after an IOException the map is returned empty.
            hashmap.put("logLevel", logLevel);
            hashmap.put("activatePersistors", persisterDetails);
        } catch (IOException ioException) {
            LogUtils.logDebug("Exception occurred while reading logging properties "
                    + ioException.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioException) {
                    LogUtils.logDebug("Exception occurred while closing properties file "
                            + ioException.getMessage());
                }
            }
        }
        return hashmap;
    }
}
