// Stands in for the Wear UI library (android.support.wearable.view), which no registry serves.
package android.support.wearable.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Full-screen overlay: an intro text shown once ever, or a control that finishes the activity.
 * A tap beside the control (or on the intro) hides the overlay.
 */
public class DismissOverlayView extends FrameLayout {

    private static final String PREFS = "android.support.wearable.view.DismissOverlayView";
    private static final String KEY_INTRO_SHOWN = "intro_shown";

    private final TextView mIntro;
    private final Button mDismiss;

    public DismissOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xE0000000);
        setVisibility(GONE);

        mIntro = new TextView(context);
        mIntro.setTextColor(Color.WHITE);
        mIntro.setGravity(Gravity.CENTER);
        addView(mIntro, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mDismiss = new Button(context);
        // The stub's control is a plain button labelled Dismiss, whereas the library's overlay
        // shows a round exit icon.
        mDismiss.setText("Dismiss");
        mDismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = getContext();
                while (!(c instanceof Activity))
                    c = ((ContextWrapper) c).getBaseContext();
                ((Activity) c).finish();
            }
        });
        addView(mDismiss, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    public void setIntroText(int textResId) {
        mIntro.setText(textResId);
    }

    public void showIntroIfNecessary() {
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.getBoolean(KEY_INTRO_SHOWN, false)) {
            prefs.edit().putBoolean(KEY_INTRO_SHOWN, true).apply();
            show(mIntro);
        }
    }

    public void show() {
        show(mDismiss);
    }

    private void show(View content) {
        mIntro.setVisibility(content == mIntro ? VISIBLE : GONE);
        mDismiss.setVisibility(content == mDismiss ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }
}
