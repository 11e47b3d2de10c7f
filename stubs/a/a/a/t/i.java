/*
 * Stand-in for the shrunk HTTP request library: makes the request queue.
 */
package a.a.a.t;

import a.a.a.l;

import android.content.Context;

public final class i {

    private i() {
    }

    public static l a(Context context) {
        return new l();
    }
}
