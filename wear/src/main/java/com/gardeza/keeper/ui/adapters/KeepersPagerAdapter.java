/*
 * Lays out keepers as a single row of cards, one column per id in list order, or one placeholder
 * card when the list is missing or empty.
 */
package com.gardeza.keeper.ui.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Point;
import android.support.wearable.view.FragmentGridPagerAdapter;

import com.gardeza.keeper.ui.fragments.EmptyFragment;
import com.gardeza.keeper.ui.fragments.KeeperFragment;

import java.util.List;

public class KeepersPagerAdapter extends FragmentGridPagerAdapter {

    private List<Integer> mData;

    public KeepersPagerAdapter( FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the given list itself, not a copy, then makes the pager ask again for counts and
     * fragments.
     */
    public void setData(List<Integer> ids) {
        mData = ids;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getFragment(int row, int column) {
        // The column is the index into the id list: with ids [9,3], column 1 shows keeper 3.
        return isEmpty() ? EmptyFragment.create() : KeeperFragment.create(mData.get(column));
    }

    /**
     * Every card is made anew after a notify, as an added or deleted keeper moves the others to
     * other columns.
     */
    @Override
    public Point getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount(int row) {
        return isEmpty() ? 1 : mData.size();
    }

    private boolean isEmpty() { return mData == null || mData.size() == 0; }
}
