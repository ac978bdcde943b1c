package com.anythink.core.api;

/**
 * Stand-in for TopOn (not served): the answer of a network's init manager.
 */
public interface MediationInitCallback {

    void onSuccess();

    void onFail(String errorMsg);
}
