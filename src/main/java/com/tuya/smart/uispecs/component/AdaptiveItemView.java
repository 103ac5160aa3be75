/*
 * Builds a horizontal settings row in code: a dark 16sp title on the left and a grey 14sp value
 * text on the right, vertically centred, with 16dp padding on every side. The title and value are
 * set and read through plain setters, and the value text can be read back with getSubtitle.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a title on the left and its current value (the subtitle) on the right.
 */
public class AdaptiveItemView extends LinearLayout {
    private final TextView mTitle;
    private final TextView mSubtitle;

    public AdaptiveItemView(Context context) {
        this(context, null);
    }

    public AdaptiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16dp to pixels for the current screen, so at density 2.0 the padding is 32 px
        // on each side; the cast truncates any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFF222222);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A width of 0 with weight 1 gives the title all the space left after the subtitle is
        // measured, which pushes the subtitle to the right edge.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSubtitle = new TextView(context);
        mSubtitle.setTextColor(0xFF666666);
        mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mSubtitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitle.setText(subtitle);
    }

    /**
     * Returns whatever the subtitle view holds, which is empty text until setSubtitle is called.
     */
    public CharSequence getSubtitle() {
        return mSubtitle.getText();
    }
}
