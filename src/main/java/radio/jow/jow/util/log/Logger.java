/*
 * Writes info messages and exceptions to logcat under one fixed tag, but only while shouldLog is
 * true; exceptions also go to Crashlytics whatever that flag is.
 */
package radio.jow.jow.util.log;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Logger {
    private static boolean shouldLog;
    private static String TAG = "MyJOW";

    public static void i(String message) {
        if (shouldLog) {
            Log.i(TAG, message);
        }
    }

    public static void e(Exception exception) {
        Crashlytics.logException(exception);
        if (shouldLog) {
            Log.e(TAG, exception.getMessage(), exception);
        }
    }

    /**
     * Covers Errors as well; plain Exception arguments bind to the more specific overload above.
     */
    public static void e(Throwable exception) {
        Crashlytics.logException(exception);
        if (shouldLog) {
            Log.e(TAG, exception.getMessage(), exception);
        }
    }
}
