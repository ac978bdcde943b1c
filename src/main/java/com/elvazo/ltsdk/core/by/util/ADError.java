/*
 * Carries one ad error as an immutable code and message pair, which toString renders as
 * ADError{code, msg}.
 */
package com.elvazo.ltsdk.core.by.util;

/**
 * 广告错误信息
 */
public class ADError {
    public final int code;
    public final String msg;

    public ADError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ADError{" + code + ", " + msg + "}";
    }
}
