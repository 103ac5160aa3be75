/*
 * Builds a scrolling column of tabs from a ViewPager's adapter and keeps the column in step with
 * the pager as its page-change listener. Rebuilding the tabs raises a flag. The next onLayout
 * shows the line at the column's laid-out height and moves it to the current tab. Page scrolling
 * moves the line, page selection restyles the titles and centres the chosen tab, and
 * TYTabsVerticalConfig does the styling and line placement.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.TYThemeUtil;
import com.tuya.smart.widget.view.PagerTabVerticalView;
import com.tuya.smart.widget.view.ScrollableVerticalLine;

/**
 * A column of tabs bound to a ViewPager: one PagerTabVerticalView per page titled by the adapter,
 * the selected one styled by TYTabsVerticalConfig, and the scroll line beside it following the
 * pager.
 */
public class TYTabsVertical extends ScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Called after a tapped tab has moved the pager to its page.
     */
    public interface OnItemTabClickListener {
        void onItemTabClick(int position);
    }

    /**
     * Built without a context; the constructor gives it the context together with the attributes.
     */
    private final TYTabsVerticalConfig mConfig = new TYTabsVerticalConfig();
    private final RelativeLayout mContainer;
    private final LinearLayout mTabParentView;
    private final ScrollableVerticalLine mScrollableLine;
    private ViewPager mViewPager;
    private OnItemTabClickListener mOnItemTabClickListener;
    /**
     * Set by each rebuild and cleared by the onLayout that shows and places the line.
     */
    private boolean mPlaceIndicator;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public TYTabsVertical(Context context) {
        this(context, null);
    }

    public TYTabsVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // The XML attributes go to the config before the theme id read from them.
        mConfig.setTypedArray(context, attrs);
        mConfig.setTheme(TYThemeUtil.getTYThemeID(context, attrs));
        mContainer = new RelativeLayout(context);
        mTabParentView = new LinearLayout(context);
        mTabParentView.setOrientation(LinearLayout.VERTICAL);
        mContainer.addView(mTabParentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The height wraps the tabs, so the column can be taller than this view and scroll.
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mScrollableLine = mConfig.addScrollableLine();
    }

    public void setOnItemTabClickListener(OnItemTabClickListener onItemTabClickListener) {
        mOnItemTabClickListener = onItemTabClickListener;
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // The previous pager stops reporting here; the new pager must not be null.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public TYTabsVerticalConfig getConfig() {
        return mConfig;
    }

    /** Makes one tab per page of the pager's adapter again. */
    public void notifyDataSetChanged() {
        // Tabs are dropped first, so with no pager or adapter the column stays empty.
        mTabParentView.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            PagerTabVerticalView tab = new PagerTabVerticalView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setTitle(title == null ? null : title.toString());
            mConfig.setTabStyle(tab, i);
            mConfig.setTabViewLayoutParams(tab);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                    if (mOnItemTabClickListener != null) {
                        mOnItemTabClickListener.onItemTabClick(position);
                    }
                }
            });
            // Each tab fills the column's width and is as tall as its content.
            mTabParentView.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mConfig.updateTitleStyle(mViewPager.getCurrentItem(), mTabParentView);
        mPlaceIndicator = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // the line spans the column's height, so it is added once the tabs have their places
        if (mPlaceIndicator && mViewPager != null) {
            mPlaceIndicator = false;
            // This runs after super.onLayout, so the container height here is the column's
            // laid-out height.
            mConfig.showIndicator(mContainer, mScrollableLine, mContainer.getHeight());
            scrollIndicator(mViewPager.getCurrentItem(), 0);
        }
    }

    private void scrollIndicator(int position, float positionOffset) {
        // Only the transform mode uses the transform motion; every other mode uses the dynamic
        // one.
        if (mConfig.getBean().indicatorMode == TYTabsVerticalConfig.INDICATOR_SCROLL_MODE_TRANSFORM) {
            mConfig.transformScrollIndicator(position, positionOffset, mTabParentView, mScrollableLine);
        } else {
            mConfig.dynamicScrollIndicator(position, positionOffset, mTabParentView, mScrollableLine);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the first page shown and positionOffset the fraction toward the next page.
        // Example: 2 and 0.25 mean a quarter of the way to page 3.
        scrollIndicator(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        mConfig.updateTitleStyle(position, mTabParentView);
        View tab = mTabParentView.getChildAt(position);
        if (tab != null) {
            // Centres the tab vertically. Example: in an 800 px high view, a tab with top 1000 and
            // height 100 scrolls to 1000 - 350 = 650. The scroll view clamps targets that fall
            // outside its range.
            smoothScrollTo(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2);
        }
        // a settling pager moves the line itself through onPageScrolled
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollIndicator(position, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept so onPageSelected can tell an idle pager from a moving one.
        mScrollState = state;
    }
}
