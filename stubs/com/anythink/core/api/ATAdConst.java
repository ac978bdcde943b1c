package com.anythink.core.api;

/**
 * Stand-in for TopOn (not served): its constants.
 */
public class ATAdConst {

    /**
     * The currency of a bid price.
     */
    public enum CURRENCY {
        RMB_CENT
    }
}
