package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA OAID SDK's MdidSdkHelper. The SDK only works for an app whose certificate
 * the MSA issued; no certificate is shipped here and none is made, so InitCert always refuses,
 * and InitSdk, which needs an accepted certificate, answers with no supplier.
 */
public class MdidSdkHelper {
    private static final String TAG = "MdidSdkHelper";

    private static long sTimeout;

    public static boolean InitCert(Context context, String cert) {
        Log.e(TAG, "certificate refused: no certificate issued for " + context.getPackageName());
        return false;
    }

    public static void setGlobalTimeout(long timeout) {
        sTimeout = timeout;
    }

    public static boolean InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        Log.e(TAG, "InitSdk refused without an accepted certificate, timeout " + sTimeout + " ms");
        listener.onSupport(null);
        return false;
    }
}
