/*
 * Page-indicator row of round dots. createIndicators builds one oval view per page and then
 * colours them. updateIndicators recolours the existing dots when the page changes, without
 * rebuilding them.
 */
package com.tuya.smart.panel.base.view.horizontalPage;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one for each page; the current page's dot is dark, the others light.
 */
public class CircleIndicator extends LinearLayout {
    private static final int ON = 0xFF444444;
    private static final int OFF = 0xFFCCCCCC;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void createIndicators(int count, int current) {
        removeAllViews();
        // Dot diameter of 6dp converted to pixels; at density 3 that is 18px, with 9px margins on
        // each side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            addView(dot, params);
        }
        updateIndicators(current);
    }

    /**
     * Works only on dots built by createIndicators, since each child's background is cast to
     * GradientDrawable; a current outside 0..count-1 leaves every dot light.
     */
    public void updateIndicators(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == current ? ON : OFF);
        }
    }
}
