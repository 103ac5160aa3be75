/*
 * Rounds only a frame's top corners: its outline is a rounded rect one radius taller than the
 * view, and clipping to that outline cuts the children too.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A frame whose top corners are rounded (its children are clipped to them).
 */
public class RoundAngleFrameLayout extends FrameLayout {
    private int topRadius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Example: a 300 by 100 view with radius 16 gets the rect 0,0,300,116, so its lower round
        // corners fall outside the view.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // the rect reaches one radius below the view, so only the top corners show round
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + topRadius, topRadius);
            }
        });
        setClipToOutline(true);
    }

    /** The top corners' radius in px. */
    public void setTopRadius(int radius) {
        topRadius = radius;
        // Makes the provider run again; otherwise the old radius would stay.
        invalidateOutline();
    }

    public int getTopRadius() {
        return topRadius;
    }
}
