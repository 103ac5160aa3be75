/*
 * Builds a scrolling row of tabs from a ViewPager's adapter and keeps the row in step with the
 * pager as its page-change listener. setViewPager and notifyDataSetChanged rebuild the tabs and
 * raise a flag. The next onLayout, once the tabs' places are known, puts the scroll line under the
 * current tab. Page scrolling moves the line, page selection restyles the titles and centres the
 * chosen tab, and TYTabsConfig does all styling and line placement.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.TYThemeUtil;
import com.tuya.smart.widget.view.PagerTabView;
import com.tuya.smart.widget.view.ScrollableLine;

/**
 * A row of tabs bound to a ViewPager: one PagerTabView per page titled by the adapter, the
 * selected one styled by TYTabsConfig, and the scroll line under it following the pager.
 */
public class TYTabs extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Called after a tapped tab has moved the pager to its page.
     */
    public interface OnItemTabClickListener {
        void onItemTabClick(int position);
    }

    private final TYTabsConfig mConfig;
    /**
     * Holds the row of tabs and, once the config adds it, the scroll line over them.
     */
    private final RelativeLayout mContainer;
    private final LinearLayout mTabParentView;
    private final ScrollableLine mScrollableLine;
    private ViewPager mViewPager;
    private OnItemTabClickListener mOnItemTabClickListener;
    /**
     * Set when the tabs' places change and cleared by the onLayout that places the line, since tab
     * positions are unknown before layout.
     */
    private boolean mPlaceIndicator;
    /**
     * The last scroll state the pager reported; onPageSelected reads it.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public TYTabs(Context context) {
        this(context, null);
    }

    public TYTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mConfig = new TYTabsConfig(context);
        // The XML attributes go to the config before the theme id read from the same attributes.
        mConfig.setTypedArray(attrs);
        mConfig.setTheme(TYThemeUtil.getTYThemeID(context, attrs));
        mContainer = new RelativeLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Example: tabs 600 px wide in all give a first width of 600, then an exact 600
                // for the second pass.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // the line's match_parent spans the whole row, however wide the tabs make it
                super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        mTabParentView = new LinearLayout(context);
        mContainer.addView(mTabParentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Wrapping the content lets the row grow wider than this view, so it can scroll.
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScrollableLine = mConfig.addScrollableLine();
    }

    public void setIndicatorMode(int indicatorMode) {
        mConfig.setIndicatorMode(indicatorMode);
        // the match mode shares the whole width among the tabs
        setFillViewport(indicatorMode == TYTabsConfig.INDICATOR_MODE_SCROLLABLE_MATCH);
        // The tabs are rebuilt because each tab's layout params depend on the mode.
        notifyDataSetChanged();
    }

    public void setIndicatorLineScrollMode(TYTabsConfig.LineScrollType lineScrollType) {
        mConfig.setIndicatorLineScrollMode(lineScrollType);
        mPlaceIndicator = true;
        requestLayout();
    }

    public void setOnItemTabClickListener(OnItemTabClickListener onItemTabClickListener) {
        mOnItemTabClickListener = onItemTabClickListener;
    }

    /**
     * The previous pager stops reporting to these tabs; the new pager must not be null.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public TYTabsConfig getConfig() {
        return mConfig;
    }

    /** Makes one tab per page of the pager's adapter again. */
    public void notifyDataSetChanged() {
        // Tabs are dropped first, so with no pager or adapter the row is left empty.
        mTabParentView.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // In match mode every tab gets width 0 and weight 1. Example: 3 tabs in a 900 px row are
        // 300 px each.
        boolean match = mConfig.getBean().indicatorMode == TYTabsConfig.INDICATOR_MODE_SCROLLABLE_MATCH;
        for (int i = 0; i < count; i++) {
            PagerTabView tab = new PagerTabView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setTitle(title == null ? null : title.toString());
            mConfig.setTabStyle(tab, i);
            mConfig.setTabViewLayoutParams(tab, i, count);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the page changes, the pager calls back onPageSelected, which restyles
                    // the titles; the click listener hears only after that.
                    mViewPager.setCurrentItem(position);
                    if (mOnItemTabClickListener != null) {
                        mOnItemTabClickListener.onItemTabClick(position);
                    }
                }
            });
            mTabParentView.addView(tab, match ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mConfig.updateTitleStyle(mViewPager.getCurrentItem(), mTabParentView);
        mConfig.showIndicator(mContainer, mScrollableLine);
        mPlaceIndicator = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // the line goes under the current tab once the tabs have their places
        if (mPlaceIndicator && mViewPager != null) {
            mPlaceIndicator = false;
            scrollIndicator(mViewPager.getCurrentItem(), 0);
        }
    }

    private void scrollIndicator(int position, float positionOffset) {
        // Scrollable mode uses the dynamic motion; every other mode, match included, uses the
        // transform motion.
        if (mConfig.getBean().indicatorMode == TYTabsConfig.INDICATOR_MODE_SCROLLABLE) {
            mConfig.dynamicScrollIndicator(position, positionOffset, mTabParentView, mScrollableLine);
        } else {
            mConfig.transformScrollIndicator(position, positionOffset, mTabParentView, mScrollableLine);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost page shown and positionOffset the fraction toward the next
        // page. Example: 1 and 0.5 mean halfway from page 1 to page 2.
        scrollIndicator(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        mConfig.updateTitleStyle(position, mTabParentView);
        View tab = mTabParentView.getChildAt(position);
        if (tab != null) {
            // Centres the tab. Example: in a 400 px view, a tab at 600 that is 100 wide scrolls to
            // 600 - 150 = 450. The scroll view clamps targets that fall outside its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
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
