/*
 * Null-safe string checks; null counts as empty, and two nulls are equal.
 */
package com.elvazo.ltsdk.core.by.basic.util;

/**
 * 字符串工具
 */
public class BYStringUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEqual(String a, String b) {
        // A null and an empty string are not equal: isEqual(null, "") is false.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isNotEqual(String a, String b) {
        return !isEqual(a, b);
    }
}
