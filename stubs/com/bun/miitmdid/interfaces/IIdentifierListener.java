package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's IIdentifierListener: receives the answer of InitSdk.
 */
public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
