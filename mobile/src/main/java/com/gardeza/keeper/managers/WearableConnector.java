package com.gardeza.keeper.managers;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.gardeza.keeper.Constants;
import com.gardeza.keeper.objects.Keeper;
import com.gardeza.keeper.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class that handles connection with Google Play services
 * 
 */
public class WearableConnector implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Singleton of this class
	 */
	private static WearableConnector INSTANCE;

	/**
	 * Google play services client
	 */
	private GoogleApiClient mGoogleClient;

	/**
	 * Thread pool used for Google API client jobs (requires running in another
	 * thread)
	 */
	private ExecutorService mThreadPool;

	/**
	 * Used for storing tasks that had no valid client yet (waiting in queue)
	 */
	private List<Runnable> mPendingTasks;

	/**
	 * Marks wear as unavailable if connection with google client failed
	 */
	private boolean mWearUnavailable = false;

	/**
	 * Returns singleton of this class
	 * 
	 * @param context
	 * @return
	 */
	public static WearableConnector getInstance(Context context) {
		// Not synchronized; the first context passed builds the client.
		if (INSTANCE == null) {
			INSTANCE = new WearableConnector(context);
		}
		return INSTANCE;
	}

	/**
	 * Returns singleton of this class
	 * 
	 * @return
	 */
	public static WearableConnector getInstance() {
		// Throws unless getInstance(Context) was called first, e.g. through KeepersManager's
		// constructor.
		if (INSTANCE == null) {
			throw new RuntimeException("WearableConnector not initialized.");
		}
		return INSTANCE;
	}

	/**
	 * Constructor
	 * 
	 * @param appContext
	 */
	private WearableConnector(Context appContext) {
		// A single thread runs jobs one at a time in submission order, and the blocking await()
		// calls stay off the caller's thread.
		mThreadPool = Executors.newSingleThreadExecutor();
		// The main thread (onConnected) and the worker both take from and add to the queue.
		mPendingTasks = Collections.synchronizedList(new ArrayList<Runnable>());

		mGoogleClient = new GoogleApiClient.Builder(appContext).addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.d(this, "onConnected pendingTasks=" + mPendingTasks);
		// Resumes queued jobs; each finished job starts the next one, so only the first needs
		// kicking here.
		if (mPendingTasks.size() > 0) {
			scheduleNextJob();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.d(this, "onConnectionSuspended");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d(this, "onConnectionFailed result=" + result);
		// The flag is never cleared, so after one failed connection all later wearable work is
		// dropped for the process lifetime.
		mWearUnavailable = true;
	}

	/**
	 * Shares given list of keepers through Google play services
	 * 
	 * @param keepers
	 */
	public void shareKeepers(List<Keeper> keepers) {
		if (!mWearUnavailable) {
			Log.d(this, "shareKeepers keepers=" + keepers);
			mThreadPool.execute(new ShareKeepers(keepers));
		} else {
			Log.d(this, "shareKeepers wear unavailable");
		}
	}

	/**
	 * Updates single keeper through Google play services
	 * 
	 * @param keeper
	 */
	public void updateKeeper(Keeper keeper) {
		if (!mWearUnavailable) {
			mThreadPool.execute(new UpdateKeeper(keeper));
		} else {
			Log.d(this, "updateKeeper wear unavailable");
		}
	}

	/**
	 * Deletes single keeper through Google play services
	 * 
	 * @param keeperId
	 */
	public void deleteKeeper(int keeperId) {
		if (!mWearUnavailable) {
			mThreadPool.execute(new DeleteKeeper(keeperId));
		} else {
			Log.d(this, "deleteKeeper wear unavailable");
		}
	}

	/**
	 * Takes next element from queue (tasks waiting for Google play services
	 * client) and passes it on execute
	 */
	private void scheduleNextJob() {
		// Queue is first in, first out; the other thread may have emptied it since the caller's
		// check, so the check and the removal are one step.
		Runnable pendingTask;
		synchronized (mPendingTasks) {
			if (mPendingTasks.isEmpty())
				return;
			pendingTask = mPendingTasks.remove(0);
		}
		mThreadPool.execute(pendingTask);
	}

	/**
	 * Abstract base class for jobs handled by this controller. Checks all
	 * prerequisites (existence of client and queuing, if necessary)
	 * 
	 * 
	 */
	private abstract class GooglePlayServicesJob implements Runnable {

		@Override
		public void run() {
			// Jobs queued before a failure are dropped here when they run.
			if (mWearUnavailable) {
				Log.d(WearableConnector.this, "Google client is not available.");
			} else if (!mGoogleClient.isConnected()) {
				Log.d(WearableConnector.this, "Google client is not connected, queueing.");
				// A job that finds no connection queues itself and runs again from onConnected.
				mPendingTasks.add(this);
				mGoogleClient.connect();
			} else {
				execute();
				if (mPendingTasks.size() > 0) {
					scheduleNextJob();
				} else {
					// The client disconnects only when the queue is empty, so a batch of jobs
					// shares one connection.
					mGoogleClient.disconnect();
				}
			}
		}

		public abstract void execute();
	}

	/**
	 * Performs sharing given list of keepers
	 * 
	 * 
	 */
	private class ShareKeepers extends GooglePlayServicesJob {

		private List<Keeper> mKeepers;

		public ShareKeepers(List<Keeper> keepers) {
			mKeepers = keepers;
		}

		@Override
		public void execute() {
			Log.d(WearableConnector.this, "Google client is connected, processing");
			// get nodes
			NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleClient).await();
			// With no paired device nothing is sent and the job still counts as done.
			if (nodes != null && !nodes.getNodes().isEmpty()) {
				// save list of keepers ids
				ArrayList<Integer> ids = new ArrayList<Integer>();
				for (Keeper keeper : mKeepers) {
					ids.add(keeper.id);
				}
				// generate uri
				PutDataMapRequest putDMR = PutDataMapRequest.create(Constants.WEAR_KEEPERS_PATH);
				// put data into the request
				putDMR.getDataMap().putIntegerArrayList(Constants.EXTRA_KEEPERS, ids);
				PutDataRequest request = putDMR.asPutDataRequest();
				// send it
				DataApi.DataItemResult result = Wearable.DataApi.putDataItem(mGoogleClient, request).await();
				if (result.getStatus().isSuccess()) {
					Log.d(WearableConnector.this, "Shared keepers successfully DataMap: " + putDMR.getDataMap() + ";" + putDMR.getUri());
				} else {
					Log.d(WearableConnector.this, "Shared keepers failed error=" + result.getStatus().getStatusMessage());
				}

				// Each keeper also gets its own data item under its id path, overwriting any
				// earlier one.
				for (Keeper keeper : mKeepers) {
					// generate uri
					putDMR = PutDataMapRequest.create(Constants.WEAR_KEEPER_PATH + keeper.id);
					keeper.toDataMap(putDMR.getDataMap());
					request = putDMR.asPutDataRequest();
					// send it
					result = Wearable.DataApi.putDataItem(mGoogleClient, request).await();
					if (result.getStatus().isSuccess()) {
						Log.d(WearableConnector.this, "Shared keeper successfully DataMap: " + putDMR.getDataMap() + ";" + putDMR.getUri());
					} else {
						Log.d(WearableConnector.this, "Shared keeper failed error=" + result.getStatus().getStatusMessage());
					}
				}
			} else {
				Log.d(WearableConnector.this, "No nodes to process");
			}
		}
	}

	/**
	 * Updates keeper
	 * 
	 * 
	 */
	private class UpdateKeeper extends GooglePlayServicesJob {

		private Keeper mKeeper;

		public UpdateKeeper(Keeper keeper) {
			mKeeper = keeper;
		}

		@Override
		public void execute() {
			Log.d(WearableConnector.this, "Google client is connected, processing");
			// get nodes
			NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleClient).await();
			if (nodes != null && !nodes.getNodes().isEmpty()) {
				// generate uri
				PutDataMapRequest putDMR = PutDataMapRequest.create(Constants.WEAR_KEEPER_PATH + mKeeper.id);
				mKeeper.toDataMap(putDMR.getDataMap());
				PutDataRequest request = putDMR.asPutDataRequest();
				// send it
				DataApi.DataItemResult result = Wearable.DataApi.putDataItem(mGoogleClient, request).await();
				if (result.getStatus().isSuccess()) {
					Log.d(WearableConnector.this, "Shared keeper successfully DataMap: " + putDMR.getDataMap() + ";" + putDMR.getUri());
				} else {
					Log.d(WearableConnector.this, "Shared keeper failed error=" + result.getStatus().getStatusMessage());
				}
			} else {
				Log.d(WearableConnector.this, "No nodes to process");
			}
		}
	}

	/**
	 * Deletes keeper
	 * 
	 * 
	 */
	private class DeleteKeeper extends GooglePlayServicesJob {

		private int mKeeperId;

		public DeleteKeeper(int keeperId) {
			mKeeperId = keeperId;
		}

		@Override
		public void execute() {
			// get nodes
			NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleClient).await();
			if (nodes != null && !nodes.getNodes().isEmpty()) {
				// generate uri
				PutDataMapRequest putDMR = PutDataMapRequest.create(Constants.WEAR_KEEPER_PATH + mKeeperId);
				// delete it
				DataApi.DeleteDataItemsResult result = Wearable.DataApi.deleteDataItems(mGoogleClient, putDMR.getUri()).await();
				if (result.getStatus().isSuccess()) {
					Log.d(WearableConnector.this, "Deleted keeper successfully uri=" + putDMR.getUri());
				} else {
					Log.d(WearableConnector.this, "Delete keeper failed uri=" + putDMR.getUri() + " error=" + result.getStatus().getStatusMessage());
				}
			} else {
				Log.d(WearableConnector.this, "No nodes to process");
			}
		}
	}

}
