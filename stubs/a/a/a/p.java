/*
 * Stand-in for the shrunk HTTP request library: the server answered with a 5xx status.
 */
package a.a.a;

public class p extends r {

    public p(i response) {
        super(response);
    }
}
