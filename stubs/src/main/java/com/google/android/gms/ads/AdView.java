package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView): a plain banner
 * that says it is an ad placeholder; loadAd fetches nothing.
 */
public class AdView extends TextView {

    /**
     * Only this XML constructor exists, unlike the real view.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad placeholder");
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
    }

    public void loadAd(AdRequest request) {
    }
}
