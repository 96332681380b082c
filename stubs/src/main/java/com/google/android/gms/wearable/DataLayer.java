// Stand-in for Google Play services' Wear data layer: the one in-process data layer every
// GoogleApiClient of the process shares (items by path, connected clients, listeners).
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataLayer {

    private static final Status SUCCESS = new Status(true, null);
    private static final Status NOT_CONNECTED = new Status(false, "GoogleApiClient is not connected");

    /** The process's data layer; tests replace it to start empty. */
    public static DataLayer sLayer = new DataLayer();

    private final Map<String, DataMap> mItems = new HashMap<>();
    private final Set<GoogleApiClient> mClients = new LinkedHashSet<>();
    private final Map<DataApi.DataListener, GoogleApiClient> mListeners = new LinkedHashMap<>();

    /** Returns false when the client was already connected. */
    public synchronized boolean connect(GoogleApiClient client) {
        return mClients.add(client);
    }

    public synchronized void disconnect(GoogleApiClient client) {
        mClients.remove(client);
        mListeners.values().removeAll(Collections.singleton(client));
    }

    public synchronized boolean isConnected(GoogleApiClient client) {
        return mClients.contains(client);
    }

    synchronized Status addListener(GoogleApiClient client, DataApi.DataListener listener) {
        if (!mClients.contains(client))
            return NOT_CONNECTED;
        mListeners.put(listener, client);
        return SUCCESS;
    }

    synchronized Status put(GoogleApiClient client, PutDataRequest request) {
        if (!mClients.contains(client))
            return NOT_CONNECTED;
        // The request holds its own copy of the map, and stored maps are never changed.
        if (!request.mDataMap.equals(mItems.put(request.mPath, request.mDataMap)))
            notifyListeners(new DataEvent(DataEvent.TYPE_CHANGED, new DataItem(request.mPath, request.mDataMap)));
        return SUCCESS;
    }

    synchronized DataItemBuffer get(GoogleApiClient client, Uri uri) {
        List<DataItem> items = new ArrayList<>();
        if (!mClients.contains(client))
            return new DataItemBuffer(NOT_CONNECTED, items);
        DataMap dataMap = mItems.get(uri.getPath());
        if (dataMap != null)
            items.add(new DataItem(uri.getPath(), dataMap));
        return new DataItemBuffer(SUCCESS, items);
    }

    synchronized Status delete(GoogleApiClient client, Uri uri) {
        if (!mClients.contains(client))
            return NOT_CONNECTED;
        DataMap removed = mItems.remove(uri.getPath());
        if (removed != null)
            notifyListeners(new DataEvent(DataEvent.TYPE_DELETED, new DataItem(uri.getPath(), removed)));
        return SUCCESS;
    }

    /** One node per other connected client. */
    synchronized List<Node> nodes(GoogleApiClient client) {
        List<Node> nodes = new ArrayList<>();
        if (!mClients.contains(client))
            return nodes;
        for (GoogleApiClient other : mClients) {
            if (other != client) {
                final String id = Integer.toHexString(System.identityHashCode(other));
                nodes.add(new Node() {
                    @Override
                    public String getId() {
                        return id;
                    }
                });
            }
        }
        return nodes;
    }

    /** Posts the event to each listener on the main thread, as the real service delivers them. */
    private void notifyListeners(DataEvent event) {
        final DataEventBuffer events = new DataEventBuffer(Collections.singletonList(event));
        Handler main = new Handler(Looper.getMainLooper());
        for (final DataApi.DataListener listener : mListeners.keySet()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    boolean listening;
                    synchronized (DataLayer.this) {
                        listening = mListeners.containsKey(listener);
                    }
                    // A client that disconnected meanwhile gets nothing.
                    if (listening)
                        listener.onDataChanged(events);
                }
            });
        }
    }
}
