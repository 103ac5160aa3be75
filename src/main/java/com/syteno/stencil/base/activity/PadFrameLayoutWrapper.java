/*
 * Wraps a view in a full-size FrameLayout with a solid background and centres it at a fixed
 * fraction of the screen, sized from the display metrics. modify computes the sizes and hands them
 * to addViewToContainer, which subclasses can override to place the view differently.
 */
package com.syteno.stencil.base.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class PadFrameLayoutWrapper implements PadStyleAdapter {
    /**
     * Used when the no-argument constructor is chosen.
     */
    private int defaultBackgroundColor = Color.WHITE;

    public PadFrameLayoutWrapper() {
    }

    public PadFrameLayoutWrapper(int backgroundColor) {
        this.defaultBackgroundColor = backgroundColor;
    }

    @Override
    public View modify(Context context, View topView) {
        FrameLayout container = new FrameLayout(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Multiplying before dividing keeps integer precision. For example, on a 2048x1536 display
        // this gives padWidth 750, verticalMargin 160 and padHeight 1536-320=1216. Because the
        // longer and shorter sides are used, the result does not change with orientation.
        int padWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 375 / 1024;
        int verticalMargin = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 80 / 768;
        int padHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) - verticalMargin * 2;
        addViewToContainer(context, container, topView, padWidth, verticalMargin, padHeight);

        return container;
    }

    protected void addViewToContainer(Context context, FrameLayout container, View topView, int padWidth,
                                      int verticalMargin, int padHeight) {
        FrameLayout.LayoutParams lp;
        // A view with no layout params gets new ones. Otherwise its params are copied, but either
        // way the width and height are forced to the computed pad size.
        if (topView.getLayoutParams() == null) {
            lp = new FrameLayout.LayoutParams(padWidth, padHeight);
        } else {
            lp = new FrameLayout.LayoutParams(topView.getLayoutParams());
            lp.width = padWidth;
            lp.height = padHeight;
        }
        // The container's background shows around the centred view.
        lp.gravity = Gravity.CENTER;
        container.setBackgroundColor(defaultBackgroundColor);
        container.addView(topView, lp);
    }
}
