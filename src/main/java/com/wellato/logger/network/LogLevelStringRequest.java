package com.wellato.logger.network;

import a.a.a.i;
import a.a.a.k;
import a.a.a.m;

import com.wellato.logger.Core.KonyNativeFacade;

import java.io.UnsupportedEncodingException;

public class LogLevelStringRequest extends k<String> {

    private final m.b<String> listener;

    public LogLevelStringRequest(int method, String url, m.b<String> listener,
                          m.a errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void a(String response) {
        listener.a(response);
    }

    /**
     * Decodes the body with the encoding name e.a gives for response.b. On
     * UnsupportedEncodingException the platform default charset is used instead.
     */
    @Override
    protected m<String> a(i response) {
        String parsed;
        try {
            parsed = new String(response.a, a.a.a.t.e.a(response.b));
            // Parsing also has a side effect: this entry changes the log level and activates the
            // network persistor.
            Object logLevel = response.b.get("X-KONY-DEVICE-LOG-LEVEL");
            if (logLevel != null) {
                KonyNativeFacade.setLogLevelAndActivateNetworkPersistor(logLevel.toString());
            }

        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.a);
        }
        return m.a(parsed, a.a.a.t.e.a(response));
    }
}
