// Stands in for the Wear UI library (android.support.wearable.view), which no registry serves.
package android.support.wearable.view;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment shown as a white card holding the subclass's content view.
 */
public abstract class CardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        FrameLayout page = new FrameLayout(getActivity());
        page.setPadding(padding, padding, padding, padding);

        // Only a plain white box; the real card's rounded frame and expansion are absent.
        FrameLayout card = new FrameLayout(getActivity());
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(padding, padding, padding, padding);
        card.addView(onCreateContentView(inflater, card, savedInstanceState));
        page.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        return page;
    }

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
