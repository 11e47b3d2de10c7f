/*
 * Holds one log call: the logger name, the level, a timestamp taken when it is built, a required
 * message and optional source location strings. The message and location come from a property
 * table keyed by strings. Location fields not in the table stay empty strings. The device id and
 * device description are static and computed once, when the class is first loaded, and every
 * statement shares them.
 */
package com.wellato.logger.engine;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.error.KonyException;
import com.wellato.logger.helpers.LoggerSettings;
import com.wellato.logger.helpers.LogUtils;

import java.util.Date;
import java.util.Hashtable;

@SuppressLint("HardwareIds")
public final class LogStatement {

    private static String deviceId = "";

    private static String deviceInfo = "";

	private Date timestamp;

	private LogLevel level;

	private String message;

    private String loggerName;

    private String threadInfo = "";

    private String fileName ="";

    private String className ="";

    private String methodName ="";

    private String lineNumber ="";

	static {
        deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;

        // The device id needs LoggerSettings to hold a context before this class first loads.
        // Without one, an error is logged and the id stays an empty string for the rest of the
        // process.
        if ( LoggerSettings.getContext() == null ) {
            LogUtils.logAtLevel(LoggerSettings.getAppName(), LogLevel.ERROR,"Context is not set ");
        } else {
            deviceId = Settings.Secure.getString( LoggerSettings.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }

	}

	/**
	 * Throws KonyException code 6 when the table is null, is empty, or has no "message" entry. The
	 * level is stored as given, without checks.
	 */
	public LogStatement(String loggerName, LogLevel level, Hashtable<Object, Object> propertiesHashTable ) throws KonyException {
        this.loggerName = loggerName;
		initTimestamp();
		setLevel(level);
		populate(propertiesHashTable);
	}

	private void initTimestamp() {
		// The time is taken when the statement is created, not when it is persisted or flushed.
		timestamp = new Date();
	}

	private void setLevel(LogLevel level) {
		this.level = level;
	}

    private void populate(Hashtable<Object, Object> propertiesHashTable) throws KonyException {
		if (isInvalid(propertiesHashTable)) {
			throw new KonyException(6, "logStatement cannot be null or empty.");
		}
		// Any object is accepted as the message; its toString result is stored, and that length is
		// what the accumulator counts.
		message = propertiesHashTable.get("message").toString();

        extractSessionId( propertiesHashTable );

        extractThreadInfo(propertiesHashTable);
        extractFileName(propertiesHashTable);
        extractClassName(propertiesHashTable);
        extractMethodName(propertiesHashTable);
        extractLineNumber(propertiesHashTable);
    }

    private void extractSessionId( Hashtable<Object, Object> keyValueHashtable ) {
        Object sessionId = keyValueHashtable.get("sessionID");
        if ( sessionId != null) {
            sessionId.toString();
        }
    }

    private void extractThreadInfo(Hashtable<Object, Object> keyValueHashtable ) {
        Object threadInfoObject = keyValueHashtable.get("threadInfo");
        if ( threadInfoObject != null) {
            threadInfo = threadInfoObject.toString();
        }
    }

    private void extractFileName( Hashtable<Object, Object> keyValueHashtable ) {
        Object fileNameObject = keyValueHashtable.get("fileName");
        if ( fileNameObject != null) {
            fileName = fileNameObject.toString();
        }
    }

    private void extractClassName( Hashtable<Object, Object> keyValueHashtable ) {
        Object classNameObject = keyValueHashtable.get("className");
        if ( classNameObject != null) {
            className = classNameObject.toString() ;
        }
    }

    private void extractMethodName( Hashtable<Object, Object> keyValueHashtable ) {
        Object methodNameObject = keyValueHashtable.get("methodName");
        if ( methodNameObject != null) {
            methodName = methodNameObject.toString();
        }
    }

    private void extractLineNumber( Hashtable<Object, Object> keyValueHashtable ) {
        // The source line is read from the key "lineNo" and kept as text.
        Object lineNumberObject = keyValueHashtable.get("lineNo");
        if ( lineNumberObject != null) {
            lineNumber = lineNumberObject.toString();
        }
    }

    private boolean isInvalid(Hashtable <Object,Object> propertiesHashTable ) {
		if (propertiesHashTable == null || propertiesHashTable.isEmpty()) {
			return true;
		}
		if (propertiesHashTable.get("message") == null) {
			return true;
		}
		return false;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public LogLevel getLevel() {
		return level;
	}

	public String getMessage() { return message; }

    public String getLoggerName() {
        return loggerName;
    }

    public String getDeviceId() {
        // The same value for every statement, because the field is static.
        return deviceId;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Thread Information
     * @return String
     */
    public String getThreadInfo() {
        return threadInfo;
    }

    public String getFileName() {
        return fileName;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getLineNumber() {
        return lineNumber;
    }
}
