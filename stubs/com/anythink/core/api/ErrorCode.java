package com.anythink.core.api;

/**
 * Stand-in for TopOn (not served): builds its errors.
 */
public class ErrorCode {

    public static AdError getErrorCode(String code, String platformCode, String platformMsg) {
        return new AdError(code, platformCode, platformMsg);
    }
}
