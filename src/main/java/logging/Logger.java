/*
 * Thin wrappers over logcat: calls without a tag log under LtSdk, and calls with a tag use it as
 * given.
 */
package logging;

import android.util.Log;

/**
 * The SDK's log: every line goes to logcat under the SDK's tag, or under the caller's tag when it
 * gives one.
 */
public final class Logger {
    private static final String TAG = "LtSdk";

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * The throwable's stack trace is printed after the message.
     */
    public static void logException(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
