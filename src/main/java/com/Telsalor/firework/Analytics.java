/*
 * Stand-in for the analytics service, which is not rebuilt here: it writes each event to the log.
 */
package com.Telsalor.firework;

import android.util.Log;

public final class Analytics {

    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logEvent(String category, String action, String label) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }
}
