/*
 * Stand-in for the script host's main class, which the real host supplies. It holds only the
 * application Context that the host (here an example or a test) gives it.
 */
package com.konylabs.android;

import android.content.Context;

public class KonyMain {

    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
