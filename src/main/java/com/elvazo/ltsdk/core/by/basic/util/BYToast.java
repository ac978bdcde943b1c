/*
 * Shows a short toast; the caller must be on a thread with a Looper.
 */
package com.elvazo.ltsdk.core.by.basic.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class BYToast {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
