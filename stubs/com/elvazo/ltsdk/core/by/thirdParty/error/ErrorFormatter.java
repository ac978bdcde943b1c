package com.elvazo.ltsdk.core.by.thirdParty.error;

/**
 * Stand-in for the SDK's bundled error formatter: turns a Throwable into one line, the exception
 * and its first stack frames, for error messages.
 */
public class ErrorFormatter {
    private static final int FRAMES = 3;

    public static String format(Throwable th) {
        if (th == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(th.toString());
        StackTraceElement[] trace = th.getStackTrace();
        for (int i = 0; i < trace.length && i < FRAMES; i++) {
            sb.append(" at ").append(trace[i]);
        }
        return sb.toString();
    }
}
