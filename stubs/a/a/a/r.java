/*
 * Stand-in for the shrunk HTTP request library: a request error, with the response (a) when the
 * server answered.
 */
package a.a.a;

public class r extends Exception {

    public final i a;

    public r(i response) {
        super(response == null ? null : "server answered with an error");
        this.a = response;
    }

    public r(Throwable cause) {
        super(cause);
        this.a = null;
    }
}
