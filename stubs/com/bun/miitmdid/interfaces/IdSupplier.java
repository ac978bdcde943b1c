package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's IdSupplier: the identifiers a device offers.
 */
public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();
}
