// Stand-in for Google Play services' Wear data layer: a client of the process's one in-process
// data layer (com.google.android.gms.wearable.DataLayer), which holds its connection.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.wearable.DataLayer;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {

        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        // The in-process link never fails, so the listener is never called.
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mCallbacks);
        }
    }

    private final List<ConnectionCallbacks> mCallbacks;

    private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
        mCallbacks = new ArrayList<>(callbacks);
    }

    /** Connects at once; the callbacks run on the main thread, as the real service calls back. */
    public void connect() {
        if (DataLayer.sLayer.connect(this)) {
            Handler main = new Handler(Looper.getMainLooper());
            for (final ConnectionCallbacks callbacks : mCallbacks) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.onConnected(null);
                    }
                });
            }
        }
    }

    /**
     * Returns at once and always answers SUCCESS, even when DataLayer's connect gives false,
     * unlike the real client, which blocks.
     */
    public ConnectionResult blockingConnect() {
        connect();
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    public void disconnect() {
        DataLayer.sLayer.disconnect(this);
    }

    public boolean isConnected() {
        return DataLayer.sLayer.isConnected(this);
    }
}
