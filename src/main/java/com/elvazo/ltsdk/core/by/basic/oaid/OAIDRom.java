/*
 * Detects OPPO or OnePlus devices when either the manufacturer or the brand matches, ignoring
 * case.
 */
package com.elvazo.ltsdk.core.by.basic.oaid;

import android.os.Build;

/**
 * 手机厂商系统判断
 */
public class OAIDRom {
    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isOnePlus() {
        return "oneplus".equalsIgnoreCase(Build.MANUFACTURER) || "oneplus".equalsIgnoreCase(Build.BRAND);
    }
}
