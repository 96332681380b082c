// Stands in for the Wear UI library (android.support.wearable.view), which no registry serves.
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Gives a GridViewPager its pages as fragments, put in by the given FragmentManager.
 */
public abstract class FragmentGridPagerAdapter {

    final FragmentManager mFragmentManager;
    GridViewPager mPager;

    public FragmentGridPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getFragment(int row, int column);

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    public void notifyDataSetChanged() {
        if (mPager != null)
            mPager.rebuild();
    }
}
