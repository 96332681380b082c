// Stand-in for Google Play services' Wear data layer: data item calls, done by DataLayer.sLayer.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public interface DataItemResult {
        Status getStatus();
    }

    public interface DeleteDataItemsResult {
        Status getStatus();
    }

    /**
     * In Play services, these results also give getDataItem and getNumDeleted; in this stub they
     * carry only a status.
     */
    private static class Result implements DataItemResult, DeleteDataItemsResult {

        private final Status mStatus;

        Result(Status status) {
            mStatus = status;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }
    }

    DataApi() {
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        return new PendingResult<DataItemResult>(new Result(DataLayer.sLayer.put(client, request)));
    }

    public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri) {
        return new PendingResult<>(DataLayer.sLayer.get(client, uri));
    }

    public PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri) {
        return new PendingResult<DeleteDataItemsResult>(new Result(DataLayer.sLayer.delete(client, uri)));
    }

    public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
        return new PendingResult<>(DataLayer.sLayer.addListener(client, listener));
    }
}
