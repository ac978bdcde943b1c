package com.elvazo.ltsdk.core.by.downloads.aria.util;

import java.util.Locale;

/**
 * Stand-in for the repackaged Aria download library's utility class: only the file size format.
 */
public class CommonUtil {

    /**
     * 字节数转为b、kb、mb、gb，保留两位小数；0或未知时为"0mb"
     */
    public static String formatFileSize(double size) {
        if (size <= 0) {
            return "0mb";
        }
        String[] units = {"b", "kb", "mb", "gb"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
