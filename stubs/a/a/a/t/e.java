/*
 * Stand-in for the shrunk HTTP request library: header parsing.
 */
package a.a.a.t;

import a.a.a.c;
import a.a.a.i;

import java.util.Map;

public final class e {

    private e() {
    }

    /** The charset that the Content-Type header names, else the given default. */
    public static String a(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return defaultCharset;
    }

    /** The charset that the Content-Type header names, else HTTP's default, ISO-8859-1. */
    public static String a(Map<String, String> headers) {
        return a(headers, "ISO-8859-1");
    }

    /** The response's cache entry. */
    public static c a(i response) {
        return new c(response.a, response.b);
    }
}
