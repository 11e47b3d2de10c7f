/*
 * Sends log text to the configured URL as plain-text POST requests through one shared Volley queue
 * and reports each outcome to a Callback. send builds a LogLevelStringRequest whose URL has
 * HeaderManager's query parameters appended and whose headers combine the authorization value with
 * HeaderManager's headers, then enqueues it. On success the callback gets (true, null); on failure
 * it gets (false, body), so the caller can keep the unsent text. getInstance must have returned a
 * non-null instance before send runs, because send uses the queue that getInstance creates.
 */
package com.wellato.logger.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.helpers.LogUtils;
import com.wellato.logger.helpers.LoggerSettings;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class NetworkLogger implements NetworkConnection {
    private static NetworkLogger instance = null;
    /**
     * Stays null until getInstance finds a context; after that, every request goes through this
     * one queue.
     */
    public static RequestQueue requestQueue;

    private NetworkLogger() {
    }

    /**
     * Returns null until LoggerSettings has a context, so callers must handle that. requestQueue is
     * created once, together with the instance.
     */
    public static synchronized NetworkLogger getInstance() {
        // While no context is set, each call tries again and returns null. Once created, the
        // instance and queue are kept for the life of the process.
        if (instance == null) {
            if (LoggerSettings.getContext() != null) {
                requestQueue = Volley.newRequestQueue(LoggerSettings.getContext());
                instance = new NetworkLogger();
            }

        }
        return instance;
    }

    /**
     * The URL and query parameters are fixed when the request is built. Headers and body are
     * computed later, when Volley performs the request.
     */
    private LogLevelStringRequest buildRequest(final String requestBody, final Callback callback) {
        LogLevelStringRequest stringRequest = new LogLevelStringRequest(Request.Method.POST, buildUrl(NetworkConfig.getUrl()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logAtLevel(LoggerSettings.getAppName(), LogLevel.INFO, "Network Logger: Request sent Successfully");

                        // Passing null as the body signals that there is nothing left to keep.
                        callback.onResult(true, null);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logAtLevel(LoggerSettings.getAppName(), LogLevel.ERROR,
                                "Network Logger: Response failure : " + error);
                        NetworkResponse response = error.networkResponse;
                        if (error instanceof ServerError && response != null) {
                            try {
                                String jsonString = new String(response.data,
                                        HttpHeaderParser
                                                .parseCharset(response.headers,
                                                        "utf-8"));
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                        }

                        // The callback handles the failed request body
                        callback.onResult(false, requestBody);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Added Authorization to header.
                HashMap<String, String> headers = new HashMap<>();
                // The authorization header is put first, so a HeaderManager header with the same
                // name replaces it.
                headers.put("X-Kony-Authorization", NetworkConfig.getAuthorization());
                headers.putAll(HeaderManager.getInstance().getHeaders());
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Converts String to bytes using the "utf-8" scheme
                    if (requestBody != null) {
                        // Returning null leaves the request without a body.
                        return requestBody.getBytes("utf-8");
                    } else {
                        return null;
                    }
                } catch (UnsupportedEncodingException e) {
                    VolleyLog.e("Unsupported Encoding while"
                            + " trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                // Declares the raw text body; otherwise Volley's default form-encoded content type
                // would be sent.
                return "text/plain";
            }

        };
        return stringRequest;
    }

    /**
     * Appends the current query parameters with '&' if the URL already contains '?', and with '?'
     * otherwise. For example, host/log?x=1 with {a=b} becomes host/log?x=1&a=b. With no parameters
     * the URL is returned unchanged.
     */
    private static String buildUrl(String url) {
        StringBuilder urlBuilder = new StringBuilder("");
        StringBuilder queryParamsBuilder = new StringBuilder("");
        // The copy to Map<String, Object> matches the parameter type of buildQueryString.
        Map<String, Object> allQueryParams = new HashMap<String, Object>(HeaderManager.getInstance().getQueryParams());
        urlBuilder.append(url);
        if (!allQueryParams.isEmpty()) {
            queryParamsBuilder.append(NetworkConfig.buildQueryString(allQueryParams));
            if (url.contains("?")) {
                urlBuilder.append('&').append(queryParamsBuilder);
            } else {
                urlBuilder.append('?').append(queryParamsBuilder);
            }
        }
        return urlBuilder.toString();
    }

    @Override
    public void send(String entry, Callback callback) {
        LogLevelStringRequest request = buildRequest(entry, callback);
        // Volley runs the request asynchronously, and the callback fires later from the request's
        // listeners.
        requestQueue.add(request);
    }

    public interface Callback {

        /**
         * requestBody is null on success and holds the original body on failure.
         */
        void onResult(Boolean success, String requestBody);
    }
}
