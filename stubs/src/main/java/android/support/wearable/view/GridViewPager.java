// Stands in for the Wear UI library (android.support.wearable.view), which no registry serves.
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the adapter's first row as a horizontally scrolling strip, one screen-wide page per column.
 */
public class GridViewPager extends HorizontalScrollView {

    private final LinearLayout mRow;
    private final List<Fragment> mPages = new ArrayList<>();
    private FragmentGridPagerAdapter mAdapter;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        mRow = new LinearLayout(context);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(FragmentGridPagerAdapter adapter) {
        mAdapter = adapter;
        adapter.mPager = this;
        rebuild();
    }

    /** Keeps each shown page that the adapter calls unchanged and asks the adapter for the rest. */
    void rebuild() {
        // a load can end after the activity has closed
        if (mAdapter.mFragmentManager.isDestroyed())
            return;
        FragmentTransaction transaction = mAdapter.mFragmentManager.beginTransaction();
        int count = mAdapter.getColumnCount(0);
        while (mPages.size() > count) {
            transaction.remove(mPages.remove(mPages.size() - 1));
            mRow.removeViewAt(mRow.getChildCount() - 1);
        }

        int width = getResources().getDisplayMetrics().widthPixels;
        for (int column = 0; column < count; column++) {
            if (column == mPages.size()) {
                FrameLayout container = new FrameLayout(getContext());
                container.setId(View.generateViewId());
                mRow.addView(container, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
                mPages.add(null);
            } else if (mAdapter.getItemPosition(mPages.get(column)).equals(FragmentGridPagerAdapter.POSITION_UNCHANGED)) {
                continue;
            } else {
                transaction.remove(mPages.get(column));
            }
            Fragment page = mAdapter.getFragment(0, column);
            transaction.add(mRow.getChildAt(column).getId(), page);
            mPages.set(column, page);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
