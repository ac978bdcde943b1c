/*
 * Fetches the device OAID once through MdidSdkHelper and hands the result to every waiting
 * callback. Calls made while a request is in flight add their callbacks to a shared pending list
 * under the class lock. The first caller loads a certificate asset named after the package,
 * initialises the SDK with it and starts the lookup. finishRequest caches the trimmed result,
 * clears the in-flight flag and delivers the value to the whole batch outside the lock. A cached
 * non-empty id is returned immediately, while an empty result is not treated as cached, so the
 * next call tries again.
 */
package com.cocos.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class OAIDHelper {

    private static final String TAG = "OAIDHelper";
    /**
     * Callbacks waiting on the current request; guarded by the class lock and drained only by
     * finishRequest.
     */
    private static final List<OAIDCallback> PENDING_CALLBACKS = new ArrayList<>();

    private static String cachedOAID = "";
    /**
     * True from the call that starts the SDK request until finishRequest, so only one
     * initialisation runs at a time.
     */
    private static boolean requesting = false;

    public interface OAIDCallback {
        void onOAID(String oaid);
    }

    private OAIDHelper() {
    }

    public static void getOAID(Context context, final OAIDCallback callback) {
        // A null context is answered at once with an empty string and never touches the pending
        // list or the cache.
        if (context == null) {
            notifyCallback(callback, "");
            return;
        }

        synchronized (OAIDHelper.class) {
            if (!TextUtils.isEmpty(cachedOAID)) {
                notifyCallback(callback, cachedOAID);
                return;
            }

            if (callback != null) {
                // The callback is queued before the requesting check, so a caller arriving
                // mid-request is still answered by that request's finishRequest.
                PENDING_CALLBACKS.add(callback);
            }

            if (requesting) {
                return;
            }

            requesting = true;
        }

        // This runs outside the lock, so callers arriving meanwhile only queue and return.
        Context appContext = context.getApplicationContext();
        String cert = loadCertificate(appContext);
        if (TextUtils.isEmpty(cert)) {
            Log.e(TAG, "OAID certificate is missing");
            finishRequest("");
            return;
        }

        try {
            // Every failure path calls finishRequest(""), which answers the queued callbacks and
            // resets requesting; without it, later calls would queue and never be answered.
            if (!MdidSdkHelper.InitCert(appContext, cert)) {
                Log.e(TAG, "OAID certificate verification failed");
                finishRequest("");
                return;
            }

            // Sets a 5000 ms timeout on the SDK lookup.
            MdidSdkHelper.setGlobalTimeout(5000L);
            final boolean initResult = MdidSdkHelper.InitSdk(appContext, false, new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier idSupplier) {
                    String oaid = "";
                    // The id is used only when the supplier exists, supports OAID and is not
                    // limited; otherwise an empty string is delivered.
                    if (idSupplier != null && idSupplier.isSupported() && !idSupplier.isLimited()) {
                        oaid = idSupplier.getOAID();
                    }
                    Log.i(TAG, "MSA OAID callback: " + !TextUtils.isEmpty(oaid));
                    finishRequest(oaid);
                }
            });
            Log.i(TAG, "MSA OAID initialization result: " + initResult);
        } catch (Throwable throwable) {
            Log.e(TAG, "MSA OAID request failed", throwable);
            finishRequest("");
        }
    }

    public static synchronized String getCachedOAID() {
        return cachedOAID;
    }

    private static String loadCertificate(Context context) {
        // The asset name is the package name plus ".cert.pem"; for example, com.example.app reads
        // com.example.app.cert.pem.
        String certName = context.getPackageName() + ".cert.pem";
        try (InputStream inputStream = context.getAssets().open(certName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line endings, so each line is re-terminated with '\n' to keep
                // the PEM layout.
                stringBuilder.append(line).append('\n');
            }
            return stringBuilder.toString();
        } catch (IOException exception) {
            Log.e(TAG, "Unable to load OAID certificate: " + certName, exception);
            return "";
        }
    }

    private static void finishRequest(String rawOAID) {
        List<OAIDCallback> callbacks;
        String oaid;
        synchronized (OAIDHelper.class) {
            // A null result becomes an empty string and whitespace is trimmed; an empty value
            // leaves the cache empty, so the next getOAID call starts a new request.
            cachedOAID = rawOAID == null ? "" : rawOAID.trim();
            // Kept under the lock, so every callback of this batch gets this request's id.
            oaid = cachedOAID;
            requesting = false;
            // The batch is copied and cleared under the lock, then the callbacks run after it is
            // released, so slow callback code does not hold up other callers.
            callbacks = new ArrayList<>(PENDING_CALLBACKS);
            PENDING_CALLBACKS.clear();
        }

        for (OAIDCallback callback : callbacks) {
            notifyCallback(callback, oaid);
        }
    }

    /**
     * Ignores a null callback and turns a null id into an empty string, so callbacks never receive
     * null.
     */
    private static void notifyCallback(OAIDCallback callback, String oaid) {
        if (callback != null) {
            callback.onOAID(oaid == null ? "" : oaid);
        }
    }
}
