/*
 * Stand-in for the shrunk HTTP request library: an authentication failure (401 or 403).
 */
package a.a.a;

public class a extends r {

    public a(i response) {
        super(response);
    }
}
