/*
 * Abstract supplier whose subclasses return a value of type T on request.
 */
package com.elvazo.ltsdk.core.by.basic.itf;

/**
 * 取值回调
 */
public abstract class BYAbsCall<T> {
    public abstract T getValue();
}
