/*
 * Callback with no arguments, used for dialog confirmation, main-thread posting and ad click
 * notices.
 */
package com.elvazo.ltsdk.core.by.basic.itf;

/**
 * 无参回调
 */
public interface BYBaseCallBack {
    void call();
}
