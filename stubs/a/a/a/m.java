/*
 * Stand-in for the shrunk HTTP request library: a parsed response, and the listeners that receive
 * a result (b) or an error (a).
 */
package a.a.a;

public final class m<T> {

    public final T result;
    public final c cacheEntry;

    private m(T result, c cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
    }

    public static <T> m<T> a(T result, c cacheEntry) {
        return new m<T>(result, cacheEntry);
    }

    public interface b<T> {
        void a(T response);
    }

    public interface a {
        void a(r error);
    }
}
