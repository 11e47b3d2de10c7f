package com.wellato.logger.network;

/**
 * A client that sends one entry and reports the outcome to the callback.
 */
public interface NetworkConnection {
    void send(String entry, NetworkLogger.Callback callback);
}
