/*
 * A centred white text chooser with 8 dp of padding on every side. setVisible maps a boolean onto
 * VISIBLE or GONE, so a hidden chooser takes no room in its parent.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The chooser of how many cameras a page of the grid shows: it shows the current count ("4 ch")
 * and a tap asks for another.
 */
public class MultiTabSelectLayout extends TextView {
    public MultiTabSelectLayout(Context context) {
        this(context, null);
    }

    public MultiTabSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // 8 dp in pixels, truncated to an int: at density 2.75 this is 22 px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
