package com.elvazo.ltsdk.core.kat.entity;

/**
 * Codes start at 1, and there is no 0 or unknown constant, unlike the other BidRequestEntity
 * enums.
 */
public enum BidRequestEntity$AcceptNetworkProtocol {
        all(1), https(2), http(3);
        final int value;

        BidRequestEntity$AcceptNetworkProtocol(int value) {
            this.value = value;
        }
    }
