/*
 * Bounded first-in, first-out buffer of log strings. add drops the oldest entry when the buffer is
 * full, and poll removes the oldest entry or returns null when the buffer is empty.
 */
package com.wellato.logger.network;

import java.util.ArrayList;

public final class LogBuffer {
	private static LogBuffer instance;
	public static ArrayList<String> entries;

	/**
	 * entries is created only here, so getInstance must run before poll or add.
	 */
	public static synchronized LogBuffer getInstance() {
		if (instance == null) {
			instance = new LogBuffer();
			entries = new ArrayList<>((int) NetworkConfig.getBufferSize());
		}
		return instance;
	}

	private LogBuffer() {

	}

	public synchronized String poll() {
		String entry = null;
		if (entries.size() > 0) {
			entry = entries.remove(0);
		}
		return entry;
	}

	public synchronized void add(String entry) {
		if (entries.size() < NetworkConfig.getBufferSize()) {
			entries.add(entry);
		} else {
			// For example, with a size of 110 and 110 entries stored, the oldest entry is dropped
			// and the count stays at 110.
			entries.remove(0);
			entries.add(entry);
		}
	}
}
