/*
 * Stand-in for the shrunk HTTP request library: a network response, its body (a) and its headers
 * (b), whose names match in any case.
 */
package a.a.a;

import java.util.Map;

public final class i {

    public final byte[] a;
    public final Map<String, String> b;

    public i(byte[] body, Map<String, String> headers) {
        this.a = body;
        this.b = headers;
    }
}
