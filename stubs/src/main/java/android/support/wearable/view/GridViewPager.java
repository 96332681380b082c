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

    /** Replaces every page with a fresh fragment from the adapter. */
    void rebuild() {
        // a load can end after the activity has closed
        if (mAdapter.mFragmentManager.isDestroyed())
            return;
        FragmentTransaction transaction = mAdapter.mFragmentManager.beginTransaction();
        for (Fragment page : mPages)
            transaction.remove(page);
        mPages.clear();
        mRow.removeAllViews();

        int width = getResources().getDisplayMetrics().widthPixels;
        for (int column = 0; column < mAdapter.getColumnCount(0); column++) {
            FrameLayout container = new FrameLayout(getContext());
            container.setId(View.generateViewId());
            mRow.addView(container, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
            Fragment page = mAdapter.getFragment(0, column);
            transaction.add(container.getId(), page);
            mPages.add(page);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
