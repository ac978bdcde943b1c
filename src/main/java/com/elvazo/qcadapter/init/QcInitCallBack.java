package com.elvazo.qcadapter.init;

/**
 * Sdk初始化回调
 */
public interface QcInitCallBack {

    /**
     * 初始化成功
     */
    void success();

    /**
     * 初始化失败
     */
    void fail();
}
