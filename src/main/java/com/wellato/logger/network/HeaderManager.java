/*
 * Holds process-wide header and query-parameter pairs that NetworkLogger adds to each log request.
 * Callers reach the single instance through getInstance and edit the two static maps. Readers get
 * copies, so later edits don't change a map already handed out. Concurrent maps let several
 * threads edit them without extra locking.
 */
package com.wellato.logger.network;

import com.wellato.logger.helpers.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HeaderManager {
	private static ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<String, String>();
	private static ConcurrentHashMap<String, String> queryParams = new ConcurrentHashMap<String, String>();

	private HeaderManager() {

	}

	public void addHeaders(HashMap<String, String> headerList) {
		LogUtils.logDebug("Adding header " + headerList);
		// ConcurrentHashMap rejects null keys and values, so a list holding either throws
		// NullPointerException, and entries copied before that point may already be stored.
		headers.putAll(headerList);
	}

	public void removeHeader(String headerKey) {
		LogUtils.logDebug("removing header for header key " + headerKey);
		headers.remove(headerKey);
	}

	public void addQueryParams(HashMap<String, String> queryParamList) {
		LogUtils.logDebug("Adding query param " + queryParamList);
		queryParams.putAll(queryParamList);
	}

	public void removeQueryParam(String queryParamKey) {
		LogUtils.logDebug("Removing query param for key " + queryParamKey);
		queryParams.remove(queryParamKey);
	}

	public Map<String, String> getHeaders() {
		// Returns a snapshot copy; NetworkLogger reads it each time Volley asks a request for its
		// headers.
		return new HashMap<String, String>(headers);
	}

	public Map<String, String> getQueryParams() {
		return new HashMap<String, String>(queryParams);
	}

	public void clearHeaders() {
		LogUtils.logDebug("Removing all headers");
		headers.clear();
	}

	public void clearQueryParams() {
		LogUtils.logDebug("Removing all query params");
		queryParams.clear();
	}

	/**
	 * The JVM initializes the holder class only on the first getInstance call and runs that
	 * initialization once, even when calls happen concurrently.
	 */
	private static class InstanceHolder {
		private static final HeaderManager INSTANCE = new HeaderManager();
	}

	public static HeaderManager getInstance() {
		return InstanceHolder.INSTANCE;
	}
}
