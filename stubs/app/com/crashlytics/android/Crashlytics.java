// Stand-in for Crashlytics, which no registry here serves: crash reports are written to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal", throwable);
    }
}
