package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for TopOn (not served): a network's init manager, and the readers of server extras.
 */
public abstract class ATInitMediation {

    public abstract void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback);

    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
        return false;
    }

    /**
     * The value under key as text, "" when there is none.
     */
    public static String getStringFromMap(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString();
    }

    /**
     * The value under key as a number, defaultValue when there is none or it is not one.
     */
    public static int getIntFromMap(Map<String, Object> map, String key, int defaultValue) {
        try {
            return Integer.parseInt(getStringFromMap(map, key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
