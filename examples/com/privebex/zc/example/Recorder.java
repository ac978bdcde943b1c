/*
 * Turns any listener interface into a dynamic proxy that logs each call into one list, shared by
 * every proxy this Recorder makes. It also finds an ad's close button by its text and taps the ad,
 * then the button.
 */
package com.privebex.zc.example;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays a host's listeners in the examples and tests: every call any of them receives is kept as
 * "who.method[args]" (and printed when asked), with the arguments of the last one.
 */
public final class Recorder {

    public final List<String> calls = new ArrayList<>();
    public Object[] lastArgs;
    private final boolean print;

    public Recorder(boolean print) {
        this.print = print;
    }

    public <T> T listener(Class<T> type, String who) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // With who "listener", a call to onReward with arguments a and 3 gives
            // listener.onReward[a, 3]. A call with no arguments has null args and gives just
            // listener.onReward.
            String call = who + "." + method.getName() + (args == null ? "" : Arrays.deepToString(args));
            calls.add(call);
            lastArgs = args;
            if (print) {
                System.out.println("  " + call);
            }
            return null;
        }));
    }

    /**
     * Taps the first ad under root, the view that holds a "关闭" button, then that button.
     */
    public static void tapAndClose(View root) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "关闭", View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view under root shows the text.
        View close = found.get(0);
        ((ViewGroup) close.getParent()).performClick();
        close.performClick();
    }
}
