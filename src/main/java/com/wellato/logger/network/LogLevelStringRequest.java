/*
 * Volley request that delivers the response body as text. While parsing, it reads a log-level
 * header from the response and passes that level to KonyNativeFacade. Volley calls
 * parseNetworkResponse first and then deliverResponse, which hands the decoded string to the
 * listener given at construction.
 */
package com.wellato.logger.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.wellato.logger.Core.KonyNativeFacade;

import java.io.UnsupportedEncodingException;

public class LogLevelStringRequest extends Request<String> {

    private final Response.Listener<String> listener;

    public LogLevelStringRequest(int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    /**
     * Decodes the body with the charset that the response's headers name. On
     * UnsupportedEncodingException the platform default charset is used instead.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The header is read only inside the try, after charset decoding succeeds; the
            // fallback path does not look at it.
            Object logLevel = response.headers.get("X-KONY-DEVICE-LOG-LEVEL");
            if (logLevel != null) {
                // This runs during parsing, on Volley's network thread rather than the thread that
                // delivers the response.
                KonyNativeFacade.setLogLevelAndActivateNetworkPersistor(logLevel.toString());
            }

        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Cache metadata comes from the response headers so that the queue's cache can store the
        // result.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
