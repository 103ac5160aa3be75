package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A dialog content of pages the user swipes between; the pages size themselves, so the dialog
 * sets no height cap for it.
 */
public class ContentViewpagerManager extends IContentManager {

    protected final ViewPager mViewPager;

    public ContentViewpagerManager(Context context, PagerAdapter adapter) {
        super(context, 0, new ViewPager(context));
        mViewPager = (ViewPager) mContentView;
        mViewPager.setAdapter(adapter);
    }

    @Override
    public Object getData() {
        return mViewPager.getCurrentItem();
    }
}
