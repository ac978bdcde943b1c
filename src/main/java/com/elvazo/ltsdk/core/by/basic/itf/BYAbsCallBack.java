/*
 * Abstract one-argument callback; AdClickHandler.interceptUrl passes its Integer result code
 * through one.
 */
package com.elvazo.ltsdk.core.by.basic.itf;

/**
 * 带结果的回调
 */
public abstract class BYAbsCallBack<T> {
    public abstract void invoke(T t);
}
