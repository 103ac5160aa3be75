/*
 * Adds nothing to ViewPager: both constructors only pass through, so paging, touch handling and
 * adapters behave exactly as in ViewPager.
 */
package com.tuya.smart.widget.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager under a tab strip.
 */
public class ScrollViewPager extends ViewPager {

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
