/*
 * Starts the ad SDK once per process and shares the result with each adapter that asks. The first
 * valid init call sets isInitializing, turns on SDK debug mode and starts the SDK with a fixed
 * privacy configuration; its own callback is answered from the SDK's success or failure callback.
 * Callers that arrive while that runs are queued and get the same result through answerWaiting,
 * and callers after a success are answered at once. A failure clears both flags, so the next call
 * starts a fresh attempt.
 */
package com.elvazo.qcadapter.init;

import android.content.Context;

import com.elvazo.qcadapter.LtmbLogUtils;

import adinit.InitCallback;
import adinit.PrivacyConfig;

import adsdk.AdSdkManager;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Sdk初始化
 */
public final class QcInitAdapter {

    //单例模式
    private static volatile QcInitAdapter qcInitAdapter;
    /**
     * Guards only the creation of the single instance, not the init state.
     */
    private static final Object LOCK = new Object();
    // 初始化状态标记
    private volatile boolean isInitSuccess = false;
    // 初始化中标记（防止重复初始化）
    private volatile boolean isInitializing = false;
    // 初始化中到来的回调，等初始化结果再回调
    private final Queue<QcInitCallBack> waitingCallBacks = new ConcurrentLinkedQueue<>();

    private QcInitAdapter() {}

    /**
     * 获取单例实例
     */
    public static QcInitAdapter getInstance() {
        // Double-checked locking; the volatile field lets the unlocked first check see a fully
        // built instance.
        if (qcInitAdapter == null) {
            synchronized (LOCK) {
                if (qcInitAdapter == null) {
                    qcInitAdapter = new QcInitAdapter();
                }
            }
        }
        return qcInitAdapter;
    }

    /**
     * 初始化SDK
     * @param context 上下文
     * @param appId 应用ID
     * @param qcInitCallBack 初始化回调
     */
    public void init(Context context, String appId, QcInitCallBack qcInitCallBack) {
        // 已经初始化成功，直接回调
        if (isInitSuccess) {
            // The success callback runs synchronously on the calling thread, before init returns.
            LtmbLogUtils.d("SDK已初始化成功，直接回调");
            if (qcInitCallBack != null) {
                qcInitCallBack.success();
            }
            return;
        }

        // 初始化中，防止重复调用
        if (isInitializing) {
            // A caller arriving while init is still running waits and gets that init's result.
            LtmbLogUtils.d("SDK正在初始化中，请勿重复调用");
            // A null callback is not queued, so that caller gets no answer.
            if (qcInitCallBack != null) {
                waitingCallBacks.add(qcInitCallBack);
            }
            // Init may have ended between the check and the add; then no callback answers it.
            if (!isInitializing) {
                answerWaiting(isInitSuccess);
            }
            return;
        }

        // 参数校验
        if (context == null) {
            // Parameter checks come after the state checks, so a call with a null context still
            // gets success once the SDK is up.
            LtmbLogUtils.d("context = null，请检查");
            if (qcInitCallBack != null) {
                qcInitCallBack.fail();
            }
            return;
        }
        if (appId == null || appId.isEmpty()) {
            LtmbLogUtils.d("appid = null or appid = empty");
            if (qcInitCallBack != null) {
                qcInitCallBack.fail();
            }
            return;
        }

        // 标记开始初始化
        isInitializing = true;
        LtmbLogUtils.d("开始初始化SDK，appId=" + appId);

        AdSdkManager.setDebugMode(true);

        // 初始化SDK
        AdSdkManager.getInstance().init(context, appId, "", new PrivacyConfig() {

            // The privacy answers allow Android ID, OAID, installed packages and location, and
            // refuse IMEI.
            @Override
            public boolean isUsReqeustAndroidId() {
                return true;
            }

            @Override
            public boolean isUsRequestImei() {
                return false;
            }

            @Override
            public boolean isUsRequestOAid() {
                return true;
            }

            public String getDevOAid() {
                return "";
            }

            @Override
            public boolean isUsRequestInstallPackages() {
                return true;
            }

            @Override
            public boolean isUsRequestLocation() {
                return true;
            }
        }, new InitCallback() {
            @Override
            public void onSdkInitSuccess() {
                LtmbLogUtils.d("SDK初始化成功");
                // 标记初始化成功
                isInitSuccess = true;
                // isInitSuccess is written before isInitializing is cleared, so a queued caller
                // that sees the flag drop in its recheck reads the final result.
                isInitializing = false;

                if (qcInitCallBack != null) {
                    qcInitCallBack.success();
                }
                // The caller that started init is answered first, then every caller queued while
                // it ran.
                answerWaiting(true);
            }

            @Override
            public void onSdkInitFailed(int code, String msg) {
                LtmbLogUtils.d("SDK初始化失败，code=" + code + "，msg=" + msg);
                // 标记初始化失败
                isInitSuccess = false;
                // A failure clears isInitializing, so the next init call starts a new attempt
                // instead of queuing.
                isInitializing = false;

                if (qcInitCallBack != null) {
                    qcInitCallBack.fail();
                }
                answerWaiting(false);
            }
        });
    }

    /**
     * 回调初始化中等待的调用方
     */
    private void answerWaiting(boolean success) {
        QcInitCallBack waiting;
        // Each callback is removed as it is answered, so when the recheck and the SDK callback
        // drain at the same time, each queued callback is answered only once.
        while ((waiting = waitingCallBacks.poll()) != null) {
            if (success) {
                waiting.success();
            } else {
                waiting.fail();
            }
        }
    }
}
