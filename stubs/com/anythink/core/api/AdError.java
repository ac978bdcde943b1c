package com.anythink.core.api;

/**
 * Stand-in for TopOn (not served): an error with TopOn's code and the network's own code and text.
 */
public class AdError {

    private final String code;
    private final String platformCode;
    private final String platformMSG;

    AdError(String code, String platformCode, String platformMSG) {
        this.code = code;
        this.platformCode = platformCode;
        this.platformMSG = platformMSG;
    }

    @Override
    public String toString() {
        return code + " (" + platformCode + ") " + platformMSG;
    }
}
