package com.wellato.logger.network;

import com.wellato.logger.helpers.LogUtils;

/**
 * Sends nothing: each entry goes to the debug log and is reported as sent.
 */
public final class MockNetwork implements NetworkConnection {
    private static final MockNetwork instance = new MockNetwork();

    private MockNetwork() {
    }

    public static MockNetwork getInstance() {
        return instance;
    }

    @Override
    public void send(String entry, NetworkLogger.Callback callback) {
        LogUtils.logDebug("Mock network: " + entry);
        callback.onResult(true, null);
    }
}
