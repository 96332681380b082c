/*
 * Placeholder card shown by the pager when there are no keepers; it only draws the empty_list
 * layout.
 */
package com.gardeza.keeper.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.wearable.view.CardFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardeza.keeper.R;

public class EmptyFragment extends CardFragment {

    public static Fragment create() {
        return new EmptyFragment();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.empty_list, container, false);
    }
}
