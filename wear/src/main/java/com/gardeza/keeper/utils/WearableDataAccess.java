/*
 * Holds the watch's in-memory copy of keepers, read from Wearable Data Layer items, and tells the
 * UI about changes through broadcasts. One instance is made by the first getInstance(Context)
 * call; onResume and onPause connect and disconnect its GoogleApiClient, and onConnected
 * subscribes it to data events. loadData must run, off the main thread, before any lookup or
 * change, since the id list and map start null. Data events then add, replace, remove or clear
 * entries and send ACTION_UPDATED for a known keeper or ACTION_LIST_UPDATED when the list changes.
 */
package com.gardeza.keeper.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.gardeza.keeper.objects.Keeper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WearableDataAccess implements  DataApi.DataListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static WearableDataAccess INSTANCE;

    private Map<Integer, Keeper> mKeepers;
    private List<Integer> mKeeperIds;
    private GoogleApiClient mGoogleApiClient;
    private Context mContext;

    /**
     * The context from the first call is kept for the life of the process; contexts passed later
     * are ignored.
     */
    public static WearableDataAccess getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new WearableDataAccess(context);
        }

        return INSTANCE;
    }

    public static WearableDataAccess getInstance() {
        if (INSTANCE == null) {
            throw new RuntimeException("WearableDataAccess not initialized.");
        }

        return INSTANCE;
    }

    public void onPause() {
        mGoogleApiClient.disconnect();
    }

    public void onResume() {
        mGoogleApiClient.connect();
    }

    public static boolean isRunning() {
        return INSTANCE != null;
    }

    public WearableDataAccess(Context context) {
        mContext = context;

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();
    }

    public void loadData() {
        Log.d(this, "isConnected?" + mGoogleApiClient.isConnected());

        // blockingConnect waits on the calling thread, which is why callers run this in a
        // background task.
        if (!mGoogleApiClient.isConnected())
            mGoogleApiClient.blockingConnect();

        mKeeperIds = getSharedKeeperIds();

        mKeepers = new HashMap<>();
        if (mKeeperIds == null) {
            // An empty list stands in for a missing one so that later updateKeeper and
            // deleteKeeper calls can change it.
            mKeeperIds = new ArrayList<>();
        } else {
            for (Integer keeperId : mKeeperIds) {
                Keeper keeper = getSharedKeeper(keeperId);
                // A keeper that fails to load keeps its id in the list but gets no map entry: with
                // ids [3,7] and item 7 missing, the pager shows two cards and getKeeper(7) returns
                // null.
                if (keeper != null)
                    mKeepers.put(keeperId, keeper);
                else
                    Log.d(this, "Keeper was not loaded id=" + keeperId);
            }
        }
    }

    /**
     * Returns the live list, not a copy; the adapter holds this same object, so the changes made
     * below show on its next notify.
     */
    public List<Integer> getKeepersIds() {
        return mKeeperIds;
    }

    public Keeper getKeeper(int id) {
        return mKeepers.get(id);
    }


    private Keeper getSharedKeeper(int id) {
        Keeper keeper = null;
        // For id 5 this queries "wear:/keepers/5" and blocks on await until the Data Layer
        // answers; only the first returned item is read.
        DataItemBuffer dataItems = Wearable.DataApi.getDataItems(mGoogleApiClient,
                Uri.parse("wear:" + Constants.WEAR_KEEPER_PATH + id)).await();

        if (dataItems.getStatus().isSuccess() && dataItems.getCount() > 0) {
            DataMap dataMap = DataMapItem.fromDataItem(dataItems.get(0)).getDataMap();
            keeper = new Keeper(dataMap);
            dataItems.release();
            Log.d(this, "getKeeper id=" + id + ";keeper=" + keeper);
        } else {
            Log.w(this, "Problem getting keeper message=" + dataItems.getStatus().getStatusMessage());
            dataItems.release();
        }

        return keeper;
    }

    private List<Integer> getSharedKeeperIds() {
        List<Integer> ids = null;
        DataItemBuffer dataItems = Wearable.DataApi.getDataItems(mGoogleApiClient,
                Uri.parse("wear:" + Constants.WEAR_KEEPERS_PATH)).await();
        Log.d(this, "getCounterIds uri=" + Uri.parse("wear:" + Constants.WEAR_KEEPERS_PATH) +
                ";success=" + dataItems.getStatus().isSuccess());

        if (dataItems.getStatus().isSuccess() && dataItems.getCount() > 0) {
            DataMap dataMap = DataMapItem.fromDataItem(dataItems.get(0)).getDataMap();
            // Null when the list item has no EXTRA_KEEPERS entry, as well as on a failed or empty
            // query.
            ids = dataMap.getIntegerArrayList(Constants.EXTRA_KEEPERS);

            Log.d(this, "Keepers in share ids=" + ids);
            dataItems.release();
        } else {
            Log.w(this, "Problem getting keepers list message=" + dataItems.getStatus().getStatusMessage());
            dataItems.release();
        }

        return ids;
    }

    /**
     * Expects loadData to have run, since both collections are null before it.
     */
    public void clearKeepers() {
        mKeeperIds.clear();
        mKeepers.clear();
        mContext.sendBroadcast(IntentCreator.createKeepersUpdatedIntent());
    }

    public void updateKeeper(DataMap dataMap) {
        Keeper keeper = new Keeper(dataMap);
        mKeepers.put(keeper.id, keeper);

        Log.d(this, "mKeeperIds=" + mKeeperIds + ";exists=" + mKeeperIds.contains(keeper.id));
        // A known id only needs its own card redrawn; a new id goes to index 0 so it becomes the
        // first card, e.g. ids [3,7] plus keeper 9 give [9,3,7].
        if (mKeeperIds.contains(keeper.id)) {
            mContext.sendBroadcast(IntentCreator.createKeeperUpdatedIntent(keeper.id));
        } else {
            mKeeperIds.add(0, keeper.id);
            mContext.sendBroadcast(IntentCreator.createKeepersUpdatedIntent());
        }
    }

    public void deleteKeeper(int id) {
        // Boxing selects remove(Object): for id 0 on [3,0] it removes the value 0, where
        // remove(int) would drop 3 at index 0.
        mKeeperIds.remove(Integer.valueOf(id));
        mKeepers.remove(id);
        mContext.sendBroadcast(IntentCreator.createKeepersUpdatedIntent());
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        Log.d(this, "onDataChanged");
        for (DataEvent event : dataEvents) {
            String path = event.getDataItem().getUri().getPath();
            Log.d(this, "onDataChanged path=" + path + ";type=" + event.getType());
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                DataMap dataMap = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();

                // An exact match on "/keepers_list", which does not start with "/keepers/" and so
                // never reaches the branch below. Only a missing or empty list is applied; a
                // non-empty one changes nothing here.
                if (path.equals(Constants.WEAR_KEEPERS_PATH)) {
                    List<Integer> ids = dataMap.getIntegerArrayList(Constants.EXTRA_KEEPERS);
                    if (ids == null || ids.isEmpty())
                        clearKeepers();

                } else if (path.startsWith(Constants.WEAR_KEEPER_PATH)) {
                    if (WearableDataAccess.isRunning()) {
                        updateKeeper(dataMap);
                    } else {
                        Log.d(this, "WearableDataAccess is not running");
                    }
                }

                Log.d(this, "onDataChanged received on watch: " + dataMap);
            } else if (event.getType() == DataEvent.TYPE_DELETED) {
                if (path.startsWith(Constants.WEAR_KEEPER_PATH)) {
                    List<String> keepersSegments = event.getDataItem().getUri().getPathSegments();
                    // The id is the last path segment, e.g. "/keepers/12" gives 12.
                    int id = Integer.parseInt(keepersSegments.get(keepersSegments.size() - 1));
                    if (WearableDataAccess.isRunning()) {
                        deleteKeeper(id);
                    } else {
                        Log.d(this, "WearableDataAccess is not running");
                    }
                }

                Log.d(this, "onDataDelete path=" + path);
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(this, "onConnected");
        // Subscribes to data events once connected; each resume reconnects and so subscribes
        // again.
        Wearable.DataApi.addListener(mGoogleApiClient, this);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(this, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(this, "onConnectionFailed");
    }

}
