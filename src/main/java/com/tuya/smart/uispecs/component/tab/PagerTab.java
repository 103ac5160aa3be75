/*
 * setViewPager rebuilds the row from the pager's adapter, adding one equally weighted TextView per
 * page. It also registers a page-change listener that calls select, which restyles every tab for
 * the current item. Tab taps and setHasIndicator both go through the stored mViewPager, so
 * setViewPager must be called first for them to act. The colours come from TyTheme's M1 and B4
 * palettes.
 */
package com.tuya.smart.uispecs.component.tab;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.theme.TyTheme;

/**
 * A row of tabs bound to a ViewPager: one tab a page (its icon-font glyph when the adapter gives
 * one, else its title); tapping a tab turns to its page, the current page's tab is highlighted
 * and, with an indicator, underlined.
 */
public class PagerTab extends LinearLayout {

    private ViewPager mViewPager;
    private boolean mHasIndicator = true;

    public PagerTab(Context context) {
        super(context);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, null);
    }

    /** The typeface draws the tabs' icon-font glyphs. */
    public void setViewPager(ViewPager viewPager, Typeface typeface) {
        mViewPager = viewPager;
        // The old tabs are removed, so calling this again replaces the row instead of adding a
        // second set of tabs.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter yields no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            CharSequence image = adapter instanceof ITabPagerAdapter ? ((ITabPagerAdapter) adapter).getPageImage(i) : null;
            // TextUtils.isEmpty treats null and "" alike, so a page without a glyph falls back to
            // its title. The typeface is applied only to glyph tabs.
            if (!TextUtils.isEmpty(image)) {
                tab.setText(image);
                if (typeface != null) {
                    tab.setTypeface(typeface);
                }
            } else {
                tab.setText(adapter.getPageTitle(i));
            }
            // The index is copied into a final local so each click listener captures its own page.
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
            // A width of 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // This styles the page that is already showing, because the listener only fires on later
        // changes.
        select(viewPager.getCurrentItem());
    }

    public void setHasIndicator(boolean hasIndicator) {
        mHasIndicator = hasIndicator;
        if (mViewPager != null) {
            select(mViewPager.getCurrentItem());
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? TyTheme.INSTANCE.M1().getN1() : TyTheme.INSTANCE.B4().getN3());
            // The underline bit is cleared first so a previously selected tab loses it. It is set
            // again only on the selected tab, and only while the indicator is on.
            int flags = tab.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG;
            tab.setPaintFlags(selected && mHasIndicator ? flags | Paint.UNDERLINE_TEXT_FLAG : flags);
        }
    }
}
