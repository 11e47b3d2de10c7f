/*
 * Holds process-wide logger settings in static fields that LogFormatter and LogUtils read on every
 * call, so a change applies to later log lines with no reset needed.
 */
package com.wellato.logger.helpers;

import android.annotation.SuppressLint;
import android.content.Context;

import com.wellato.logger.Constants.TimeZonePreferences;

public class LoggerSettings {

	/**
	 * The lint warning about a static Context is suppressed; the reference is kept until it is
	 * replaced.
	 */
	@SuppressLint("StaticFieldLeak")
	private static Context context;

	private static String appName;

	private static String appVersion;

	private static String sessionId;

	/**
	 * UTC unless changed, so timestamps are formatted in UTC by default.
	 */
	private static TimeZonePreferences timeZonePreference = TimeZonePreferences.UTC;

	/**
	 * The last field is the milliseconds (upper-case SSS), e.g. 9 milliseconds prints 009.
	 */
	private static String timestampFormat = "dd-MM-yyyy HH.mm.ss.SSS";

	public static void setContext(Context inContext) {
		// Null is ignored, so once set, the context can be replaced but never cleared.
		if (inContext != null)
			LoggerSettings.context = inContext;
	}

	public static Context getContext() {
		return LoggerSettings.context;
	}

	public static void setAppName(String inAppName) {
		appName = inAppName;
	}

	public static String getAppName() {
		return appName;
	}

	public static void setAppVersion(String inAppVersion) {
		LoggerSettings.appVersion = inAppVersion;
	}

	public static String getAppVersion() {
		return LoggerSettings.appVersion;
	}

	public static void setSessionId(String inSessionId) {
		LoggerSettings.sessionId = inSessionId;
	}

	public static String getSessionId() {
		return LoggerSettings.sessionId;
	}

	public static void setTimeZonePreference(TimeZonePreferences timeZone) {
		LoggerSettings.timeZonePreference = timeZone;
	}

	public static TimeZonePreferences getTimeZonePreference() {
		return LoggerSettings.timeZonePreference;
	}

	public static void setTimestampFormat(String inTimestampFormat) {
		// Stored unchecked; DateFormatValidator.isValidDateFormat can test it first, since
		// LogFormatter builds a SimpleDateFormat from it on each call.
		LoggerSettings.timestampFormat = inTimestampFormat;
	}

	public static String getTimestampFormat() {
		return LoggerSettings.timestampFormat;
	}
}
