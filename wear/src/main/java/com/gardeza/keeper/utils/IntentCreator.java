package com.gardeza.keeper.utils;

import android.content.Intent;

/**
 * Broadcasts from the data cache to the watch's screens.
 */
public class IntentCreator {

    /**
     * No extra: receivers reread the id list from the cache.
     */
    public static Intent createKeepersUpdatedIntent() {
        return new Intent(Constants.ACTION_LIST_UPDATED);
    }

    public static Intent createKeeperUpdatedIntent(int id) {
        Intent intent = new Intent(Constants.ACTION_UPDATED);
        intent.putExtra(Constants.EXTRA_SHARED_ID, id);
        return intent;
    }
}
