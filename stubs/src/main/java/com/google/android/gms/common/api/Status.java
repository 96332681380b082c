// Stand-in for Google Play services' Wear data layer: whether a call succeeded.
package com.google.android.gms.common.api;

public class Status {

    private final boolean mSuccess;
    private final String mMessage;

    /**
     * Success is set directly here, unlike Play services, where it follows from a status code.
     */
    public Status(boolean success, String message) {
        mSuccess = success;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public String getStatusMessage() {
        return mMessage;
    }
}
