/*
 * Stand-in for Google Play in-app billing (IabResult): the outcome of a billing call.
 */
package com.gardeza.keeper.utils;

/**
 * Holds a flag, not a billing response code.
 */
public class IabResult {

    private final boolean mSuccess;
    private final String mMessage;

    IabResult(boolean success, String message) {
        mSuccess = success;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public String getMessage() {
        return mMessage;
    }
}
