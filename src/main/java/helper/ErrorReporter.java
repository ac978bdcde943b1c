/*
 * Writes a caught error and its stack to logcat at error level under the tag LtSdkError.
 */
package helper;

import android.util.Log;

/**
 * Records errors that the SDK caught and went on from, with their stack, in the log under its own
 * tag.
 */
public final class ErrorReporter {
    private static final String TAG = "LtSdkError";

    private ErrorReporter() {
    }

    public static void reportError(Throwable throwable) {
        // Passing the throwable as the last argument makes logcat print its stack trace.
        Log.e(TAG, "caught: " + throwable, throwable);
    }
}
