/*
 * Card that shows one keeper's title and content, found by the id passed in its arguments. It
 * reads the keeper from the WearableDataAccess cache when its view is made, and again when a
 * matching update broadcast arrives while it is resumed. Deleted keepers are not handled here; the
 * list broadcast makes the pager replace every card.
 */
package com.gardeza.keeper.ui.fragments;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.wearable.view.CardFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardeza.keeper.R;
import com.gardeza.keeper.objects.Keeper;
import com.gardeza.keeper.utils.Constants;
import com.gardeza.keeper.utils.Log;
import com.gardeza.keeper.utils.WearableDataAccess;

public class KeeperFragment extends CardFragment {

    private static final String EXTRA_KEEPER = "extra_keeper";

    private TextView mTvTitle;
    private TextView mTvContent;

    private IntentFilter mIntentFilter;

    private Keeper mKeeper;
    private int mKeeperId;


    public KeeperFragment() {
        mIntentFilter = new IntentFilter();
    }

    /**
     * The id travels in the arguments so it is still there if the framework recreates the
     * fragment.
     */
    public static Fragment create(int id) {
        Fragment fragment = new KeeperFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_KEEPER, id);

        fragment.setArguments(bundle);
        return fragment;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id reads as -1, which only matches a card whose own id is -1.
            int id = intent.getIntExtra(Constants.EXTRA_SHARED_ID, -1);
            Log.d(this, "broadcast received action=" + intent.getAction() + ";id=" + id);

            // Only ACTION_UPDATED for this card's id redraws; an ACTION_DELETED intent fails the
            // last test and is ignored.
            if (id == mKeeperId
                    && !TextUtils.equals(intent.getAction(), Constants.ACTION_DELETED)
                    && TextUtils.equals(intent.getAction(), Constants.ACTION_UPDATED)) {
                updateUi();
            }
        }
    };

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mIntentFilter.addAction(Constants.ACTION_DELETED);
        mIntentFilter.addAction(Constants.ACTION_UPDATED);

        View view = inflater.inflate(R.layout.page_counter, container, false);

        setUiComponents(view);

        return view;
    }

    private void setUiComponents( View view ) {
        // The id must be set before updateUi, which looks it up, and before onResume registers the
        // receiver that compares against it.
        mKeeperId = getArguments().getInt(EXTRA_KEEPER);

        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);

        updateUi();
    }

    private void updateUi() {
        // Uses the no-argument getInstance, which throws if the activity has not yet created the
        // singleton.
        mKeeper = WearableDataAccess.getInstance().getKeeper(mKeeperId);
        // The keeper may have failed to load
        if (mKeeper == null)
            return;
        mTvTitle.setText(mKeeper.title);
        mTvContent.setText(mKeeper.content);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(mBroadcastReceiver,
                mIntentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
