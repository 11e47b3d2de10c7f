/*
 * Maps numeric error codes to fixed message strings, using a shared table that is filled lazily on
 * the first lookup. lookupMessage builds the table through initMessages while it is still null and
 * then answers from it. Both methods synchronize on the class, so concurrent first lookups fill it
 * once.
 */
package com.wellato.logger.error;

import java.util.Hashtable;

public final class ErrorMessages {

	public static Hashtable<Integer, String> messages;

	/**
	 * Each call replaces the table with a new one. The codes are sparse (for example 8, 9 and 202
	 * are absent), and the order of the put calls has no effect on lookups.
	 */
	public static synchronized void initMessages() {
		messages = new Hashtable<Integer, String>();
		messages.put(1, "Key Not Found");
		messages.put(2, "Key Value Type Mismatch");
		messages.put(3, "LOGGER_ENGINE_NOT_INITIALIZED");
		messages.put(4, "LOGACCUMULATOR_NOT_INITIALIZED");
		messages.put(5, "LOGFILTER_NOT_INITIALIZED");
		messages.put(6, "LOG_STATEMENT_NOT_INITIALIZED");
		messages.put(7,"EMPTY_LOG_STATEMENT");

		messages.put(10, "THREAD_INTERRUPTED_EXCEPTION");

		messages.put(105, "INVALID LOGLEVEL VALUE");

		// PERSISTERS
		messages.put(200, "INAVLID_PERSISTER_CONFIG");
		messages.put(201, "INAVLID_PERSISTER_TYPE_VALUE");
		messages.put(203, "PERSISTER_KEY_VALUE_NOTFOUND");
		messages.put(204, "PERSISTER_KEY_VALUE_TYPE_MISMATCH");
		messages.put(205, "INVALID_PERSISTER_TYPE");
		messages.put(206, "PERSISTER_PROPERTIES_NOTFOUND");
		messages.put(207, "INVALID_MAX_LOGFILE_SIZE");
		messages.put(208, "INVALID_MAX_LOGFILES");
		messages.put(209, "INVALID_DUMPLOCATION");
		messages.put(210, "INVALID_FILENAME_PREFIX");
		messages.put(211, "INVALID_LOGNAME");
		messages.put(212, "INVALID_TIMEZONE_FORMAT");
		messages.put(213, "INVALID_TIMEZONE_PREFERENCE");
		messages.put(214, "PERSISTER_KEY_NOTFOUND");
		messages.put(215, "PERSISTER_PROPERTIES_NULL");
		messages.put(301, "FORMAT_ERROR");
		messages.put(302, "PERSIST_ERROR");
		messages.put(303, "FILE_LOG_PERSISTER_IO_EXCEPTION");
		messages.put(304, "FILE_LOG_PERSISTER_FILE_PATH_EXCEPTION");
		messages.put(305, "FILE_LOG_PERSISTER_WRITER_CLOSE_EXCEPTION");
		messages.put(401, "APPLICATION CONTEXT CANNOT BE NULL");
		messages.put(306, "FOLDERS REQUIRED FOR FILE PERSISTER ARE NOT CREATED");
		messages.put(216, "INVALID_URL");
		messages.put(217, "INVALID_BUFFER_SIZE");
	}

	public static synchronized String lookupMessage(int errorCode) {
		if (messages == null) {
			initMessages();
		}
		String msg = messages.get(errorCode);
		if (msg == null) {
			// An unknown code, for example 999, gets this fixed fallback text instead of null, so
			// exception constructors always receive a non-null message.
			return "A";
		}
		return msg;

	}

}
