// Stand-in for Google Play services' Wear data layer: the outcome of connecting a GoogleApiClient.
package com.google.android.gms.common;

public class ConnectionResult {

    /**
     * No other status code is named here.
     */
    public static final int SUCCESS = 0;

    private final int mStatusCode;

    public ConnectionResult(int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        return mStatusCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + (isSuccess() ? "SUCCESS" : mStatusCode) + "}";
    }
}
