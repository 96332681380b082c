// Stand-in for Google Play services' Wear data layer: a call's result; the in-process layer
// has done the work when the call returns.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    /**
     * Returns at once, unlike Play services, whose await blocks until the result arrives.
     */
    public R await() {
        return mResult;
    }
}
