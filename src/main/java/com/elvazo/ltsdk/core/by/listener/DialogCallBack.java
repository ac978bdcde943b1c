/*
 * Two-button dialog result: onOk for the positive choice, cancel for the negative.
 */
package com.elvazo.ltsdk.core.by.listener;

/**
 * 弹框按钮回调
 */
public interface DialogCallBack {
    void onOk();

    void cancel();
}
