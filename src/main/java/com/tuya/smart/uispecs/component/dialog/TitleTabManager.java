/*
 * Builds a dialog header made of a PagerTab bound to a caller's ViewPager. The colorful flag picks
 * one of two layouts, and an optional typeface is passed on to the tab.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Typeface;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.tab.PagerTab;

public class TitleTabManager extends ITitleManager {

    private ViewPager mViewPager;

    private PagerTab mPagerTab;

    public TitleTabManager(Context activity, ViewPager viewPager, int tabSize, boolean colorful) {
        // Passes a null typeface, so the tab is bound without a custom font.
        this(activity, viewPager, tabSize, colorful, null);
    }

    public TitleTabManager(Context activity, ViewPager viewPager, int tabSize, boolean colorful, Typeface typeface) {
        super(activity, colorful ? R.layout.uispecs_layout_family_dialog_title_pagertab_colorful: R.layout.uispecs_layout_family_dialog_title_pagertab);
        // Must be assigned before initView, because binding the tab reads this field.
        mViewPager = viewPager;
        initView(typeface);
    }
    private void initView(Typeface typeface) {
        mPagerTab = (PagerTab) mContentView.findViewById(R.id.pagertab);

        // A null typeface selects the one-argument binding, and any other value selects the
        // overload that applies it.
        if (typeface == null) {
            mPagerTab.setViewPager(mViewPager);
        } else {
            mPagerTab.setViewPager(mViewPager,typeface);
        }
    }

    /**
     * Forwards to the tab, which is available once construction finishes.
     */
    public void setHasIndicator(boolean hasIndicator){
        mPagerTab.setHasIndicator(hasIndicator);
    }
}
