/*
 * Hosts the watch's pager of keeper cards and keeps it in step with the WearableDataAccess cache.
 * On each resume it registers for list broadcasts, connects the Data Layer client and starts a
 * background load whose id list goes to the adapter. Later list broadcasts re-read the ids and
 * reset the adapter. A long press on the pager shows the dismiss overlay. The context-taking
 * getInstance calls here create the singleton that KeeperFragment reads with the no-argument
 * getInstance.
 */
package com.gardeza.keeper.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.wearable.view.DismissOverlayView;
import android.support.wearable.view.GridViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.gardeza.keeper.R;
import com.gardeza.keeper.ui.adapters.KeepersPagerAdapter;
import com.gardeza.keeper.utils.Constants;
import com.gardeza.keeper.utils.Log;
import com.gardeza.keeper.utils.WearableDataAccess;

import java.util.List;

public class MainActivity extends Activity {

    private DismissOverlayView mDismissOverlay;
    private GestureDetector mDetector;

    private IntentFilter mIntentFilter;
    private KeepersPagerAdapter mAdapter;

    /**
     * Reacts only to ACTION_LIST_UPDATED, which the cache sends after adding, deleting or clearing
     * keepers; it hands the cache's own id list to the adapter, which then rebuilds every card.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(this, "broadcast received action=" + intent.getAction());
            if (TextUtils.equals(intent.getAction(), Constants.ACTION_LIST_UPDATED)) {
                final List<Integer> ids = WearableDataAccess.getInstance(getApplicationContext()).getKeepersIds();
                mAdapter.setData(ids);
            }
        }
    };

    public MainActivity() {
        mIntentFilter = new IntentFilter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mIntentFilter.addAction(Constants.ACTION_LIST_UPDATED);

        // Long press shows the dismiss overlay
        mDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override public void onLongPress(MotionEvent ev) {
                // mDismissOverlay is assigned below, but a long press can only arrive after
                // onCreate has finished, so it is set by then.
                mDismissOverlay.show();
            }
        });


        // Obtain the DismissOverlayView element
        mDismissOverlay  = (DismissOverlayView) findViewById(R.id.dismiss_overlay);
        mDismissOverlay.setIntroText(R.string.long_press_intro);
        mDismissOverlay.showIntroIfNecessary();

        GridViewPager pager = (GridViewPager) findViewById(R.id.keepers);
        mAdapter = new KeepersPagerAdapter(getFragmentManager());
        pager.setAdapter(mAdapter);

        // Feeding the pager's touches to the detector is what lets a long press reach the overlay.
        pager.setOnTouchListener( new View.OnTouchListener(){
            @Override public boolean onTouch( View v, MotionEvent event ) {
                return mDetector.onTouchEvent(event);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so list broadcasts sent while paused are
        // missed; the fresh load below covers them.
        registerReceiver(mBroadcastReceiver, mIntentFilter);

        WearableDataAccess.getInstance(getApplicationContext()).onResume();

        new LoadKeepersAsyncTask().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mBroadcastReceiver);
        WearableDataAccess.getInstance(getApplicationContext()).onPause();
    }

    /**
     * loadData may block on connecting and on each Data Layer query, so it runs off the main
     * thread; the adapter is only touched in onPostExecute, on the main thread.
     */
    private class LoadKeepersAsyncTask extends AsyncTask<Void, Void, List<Integer>> {

        @Override
        protected List<Integer> doInBackground(Void... params) {
            Log.d(this, "Do in background");
            WearableDataAccess.getInstance(getApplicationContext()).loadData();
            return WearableDataAccess.getInstance(getApplicationContext()).getKeepersIds();
        }

        @Override
        protected void onPostExecute(List<Integer> keepers) {
            Log.d(this, "onPostExecute keepers=" + keepers);
            mAdapter.setData(keepers);
        }
    }
}
