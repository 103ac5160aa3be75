/*
 * A pager-based dialog content with one page per bean. The constructor gives each bean's view bean
 * its page index, builds the adapter through the overridable adapterInit, and forwards page events
 * to overridable hooks. When an inline title is requested, it adds tabs above the pager. Page
 * managers built by the adapter are kept by position, and getData returns the bean list with each
 * page's changed value.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A dialog content of pages the user swipes between, one page a bean: each page is built by the
 * adapter as the content manager of its bean's type (picker, countdown, light, list...), and
 * kept by position. With an inline title the page tabs sit above the pages.
 */
public class ContentViewpagerManager extends IContentManager {

    protected List<ContentViewPagerBean> beans;
    /**
     * Read by getPageManager; this class never puts entries in it, so a position is found only
     * after other code has stored its page.
     */
    protected final Map<Integer, IContentManager> managerHashMap = new HashMap<>();
    protected PagerAdapter adapter;
    protected final ViewPager mViewPager;
    private final IDialogListener listener;
    private final NumberPicker.Formatter formatter;
    private IContentManager manager;

    public ContentViewpagerManager(Context mContext, List<ContentViewPagerBean> beans, boolean isColorFul, IDialogListener listener) {
        this(mContext, beans, isColorFul, listener, null);
    }

    public ContentViewpagerManager(Context mContext, List<ContentViewPagerBean> beans, boolean isColorFul, IDialogListener listener, NumberPicker.Formatter formatter) {
        this(mContext, beans, isColorFul, listener, formatter, false);
    }

    public ContentViewpagerManager(Context mContext, List<ContentViewPagerBean> beans, boolean isColorFul, IDialogListener listener, NumberPicker.Formatter formatter, boolean isInlineTitle) {
        super(mContext, R.layout.uispecs_layout_family_dialog_content_viewpager, null);
        this.beans = beans;
        this.listener = listener;
        this.formatter = formatter;
        // Each view bean learns its page index, which the pages report back (for example as the
        // position in onChange); beans without a view bean are skipped.
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getContentTypeViewBean() != null) {
                beans.get(i).getContentTypeViewBean().setPosition(i);
            }
        }
        mViewPager = mContentView.findViewById(R.id.vp_content);
        // adapterInit runs before the adapter is attached, so a subclass can override it to supply
        // its own adapter.
        adapterInit();
        // With the limit at least the page count (3 beans give a limit of 3), every page stays
        // alive while the user swipes, so values picked on hidden pages are kept; an empty list
        // still gets a limit of 1.
        mViewPager.setOffscreenPageLimit(Math.max(1, beans.size()));
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Both events go to protected hooks, so subclasses can change sizing without
                // replacing the listener.
                ContentViewpagerManager.this.onPageScrolled();
            }

            @Override
            public void onPageSelected(int position) {
                ContentViewpagerManager.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (isInlineTitle) {
            // The tabs are built only for an inline title, using the page count and the colour
            // flag, and are attached to the inline title container.
            TitleTabManager title = new TitleTabManager(mContext, mViewPager, beans.size(), isColorFul);
            ((ViewGroup) mContentView.findViewById(R.id.ll_inline_title)).addView(title.getContentView());
        }
    }

    protected void adapterInit() {
        adapter = new ContentViewPagerAdapter(this);
    }

    /** While the pages slide the dialog keeps its size. */
    protected void onPageScrolled() {
    }

    /** The pager fits the height of the page turned to. */
    protected void onPageSelected(int position) {
        // Requesting a layout on every page change lets the pager re-measure for the page now
        // shown.
        mViewPager.requestLayout();
    }

    /** Takes the page manager the adapter has just built. */
    public void contentManagerInit(IContentManager manager) {
        // Holds only the manager reported most recently; getManager returns it.
        this.manager = manager;
    }

    public IContentManager getManager() {
        return manager;
    }

    /** The built page at the position, null when it was never shown. */
    public IContentManager getPageManager(int position) {
        return managerHashMap.get(position);
    }

    public List<ContentViewPagerBean> getBeans() {
        return beans;
    }

    public IDialogListener getListener() {
        return listener;
    }

    public NumberPicker.Formatter getFormatter() {
        return formatter;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /** The pages' beans, each holding its page's changed value (null when unchanged). */
    @Override
    public Object getData() {
        // This is the live list handed to the constructor, not a copy.
        return beans;
    }
}
