package com.cocos.lib;

import android.content.Context;

/**
 * Stand-in for the Cocos engine's GlobalObject: the Context the engine's activity hands over when
 * it starts, and hands on to the app's Java code.
 */
public class GlobalObject {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
