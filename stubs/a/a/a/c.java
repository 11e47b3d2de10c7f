/*
 * Stand-in for the shrunk HTTP request library: a response's cache entry, its body and headers.
 */
package a.a.a;

import java.util.Map;

public final class c {

    public final byte[] data;
    public final Map<String, String> responseHeaders;

    public c(byte[] data, Map<String, String> responseHeaders) {
        this.data = data;
        this.responseHeaders = responseHeaders;
    }
}
