// Stand-in for the Wear UI library's DismissOverlayView (com.google.android.support:wearable is not
// served): an overlay that shows its intro text once, and on show() offers to exit: a tap finishes the activity.
package android.support.wearable.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DismissOverlayView extends FrameLayout {
    private final TextView mText;
    private CharSequence mIntroText;

    public DismissOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(20);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setBackgroundColor(0xCC000000);
        setVisibility(GONE);
    }

    public void setIntroText(CharSequence text) {
        mIntroText = text;
    }

    public void showIntroIfNecessary() {
        SharedPreferences prefs = getContext().getSharedPreferences("dismiss_overlay", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("intro_shown", false)) {
            prefs.edit().putBoolean("intro_shown", true).apply();
            mText.setText(mIntroText);
            setVisibility(VISIBLE);
            setOnClickListener(v -> setVisibility(GONE));
        }
    }

    public void show() {
        mText.setText("Tap to exit");
        setVisibility(VISIBLE);
        // Any tap on this stub's overlay finishes the activity, unlike the Wear library, where
        // only its dismiss button does and a tap elsewhere hides the overlay.
        setOnClickListener(v -> ((Activity) getContext()).finish());
    }
}
