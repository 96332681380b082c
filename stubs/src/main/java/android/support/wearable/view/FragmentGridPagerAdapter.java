// Stands in for the Wear UI library (android.support.wearable.view), which no registry serves.
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Point;

/**
 * Gives a GridViewPager its pages as fragments, put in by the given FragmentManager.
 */
public abstract class FragmentGridPagerAdapter {

    /** What getItemPosition answers for a page to keep, or to replace. */
    public static final Point POSITION_UNCHANGED = new Point(-1, -1);
    public static final Point POSITION_NONE = new Point(-2, -2);

    final FragmentManager mFragmentManager;
    GridViewPager mPager;

    public FragmentGridPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getFragment(int row, int column);

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    /** By default a shown page stays where it is. */
    public Point getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public void notifyDataSetChanged() {
        if (mPager != null)
            mPager.rebuild();
    }
}
