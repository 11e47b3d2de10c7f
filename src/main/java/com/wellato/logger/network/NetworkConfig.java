/*
 * Static settings for network logging (target URL, buffer capacity and authorization value), plus
 * helpers that classify global parameter types and build query strings. Other classes read these
 * values when they use them: LogBuffer reads the size when it is created and when it adds entries,
 * and NetworkLogger reads the URL and authorization for each request. A change therefore takes
 * effect from the next such read.
 */
package com.wellato.logger.network;

import com.wellato.logger.Constants.GlobalRequestParamType;
import com.wellato.logger.helpers.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class NetworkConfig {
	private static String url;
	private static long bufferSize;
	private static String authorization;

	public static void setUrl(String url) {
		NetworkConfig.url = url;
	}

	public static void setBufferSize(long bufferSize) {
		NetworkConfig.bufferSize = bufferSize;
	}

	public static void setAuthorization(String authorization) {
		NetworkConfig.authorization = authorization;
	}

	public static String getUrl() {
		return url;
	}

	// Defaults to 110 log statements
	public static long getBufferSize() {
		return bufferSize;
	}

	static {
		NetworkConfig.bufferSize = 110;
	}

	public static String getAuthorization() {
		return authorization;
	}

	/**
	 * type must be non-null. The method returns true only when type equals the name of the headers
	 * or queryparams constant.
	 */
	public static boolean isGlobalParamType(String type) {
		if (type.equals(GlobalRequestParamType.headers.name()) || type.equals(GlobalRequestParamType.queryparams.name())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Joins the entries as key=value pairs separated by '&'. String values are URL-encoded as
	 * UTF-8, other values go through String.valueOf (so a null value becomes "null"), and keys are
	 * not encoded. For example, {a="x y", n=3} gives a=x+y&n=3, in the map's iteration order.
	 */
	public static String buildQueryString(Map<String, Object> params) {
		StringBuilder result = new StringBuilder("");
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			try {
				String key = entry.getKey();
				Object value = entry.getValue();
				if (value instanceof String) {
					// The key and '=' are appended before the encoding call runs.
					result.append(key).append('=').append(URLEncoder.encode(value.toString(), "UTF-8"));
				} else {
					result.append(key).append('=').append(String.valueOf(value));
				}
			} catch (UnsupportedEncodingException e) {
				LogUtils.logDebug("Error while encoding params. So we are ignoring the " + " params with name: " + entry.getKey());
				LogUtils.logDebug("value: " + entry.getValue());
			}
			// eventually appending &
			result.append('&');
		}
		int resultLength = result.length();
		if (resultLength > 0) {
			// if we have encoded some param removing the last '&' generated on
			// the for loop.
			result.delete(resultLength - 1, resultLength);
		}
		// An empty map yields an empty string.
		return result.toString();
	}
}
