/*
 * Logs a throwable at error level, with its text as the message and its stack trace.
 */
package util;

import android.util.Log;

/**
 * 异常日志
 */
public class ExceptionLogger {
    public static void log(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
