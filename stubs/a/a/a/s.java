/*
 * Stand-in for the shrunk HTTP request library: its log.
 */
package a.a.a;

import android.util.Log;

import java.util.Locale;

public final class s {

    private s() {
    }

    public static void e(String format, Object... args) {
        Log.e("Request", String.format(Locale.US, format, args));
    }
}
