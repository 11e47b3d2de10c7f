/*
 * Stand-in for the shrunk HTTP request library: a request. Subclasses parse the network response
 * with a(i) and deliver the parsed result with a(T); failures go to the error listener. It holds
 * no field or nested type named a, s or m, so that names in subclasses still reach the library's
 * classes.
 */
package a.a.a;

import java.util.Collections;
import java.util.Map;

public abstract class k<T> {

    private final int requestMethod;
    private final String requestUrl;
    private final m.a errorListener;

    public k(int method, String url, m.a errorListener) {
        this.requestMethod = method;
        this.requestUrl = url;
        this.errorListener = errorListener;
    }

    int getMethod() {
        return requestMethod;
    }

    String getUrl() {
        return requestUrl;
    }

    m.a getErrorListener() {
        return errorListener;
    }

    /** Delivers the parsed result. */
    protected abstract void a(T response);

    /** Parses the network response. */
    protected abstract m<T> a(i response);

    /** The request's headers. */
    public Map<String, String> e() throws a {
        return Collections.emptyMap();
    }

    /** The request's body, or null for none. */
    public byte[] a() throws a {
        return null;
    }

    /** The body's content type. */
    public String b() {
        return "application/octet-stream";
    }
}
