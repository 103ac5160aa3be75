/*
 * Builds a multi-tab screen inside the host's content view. The presenter supplies the tab views
 * and fragments; every fragment is added hidden at once, and then the default tab is shown.
 * Selecting a tab shows only its fragment, marks only its view as selected, and reports the change
 * to the presenter. The first selection is not reported. currentItem is the shared state that
 * getCurrentItem and getCurrentFragment read.
 */
package com.tuya.smart.appshell.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.presenter.AppShellPresenter;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.List;

/**
 * Several tabs: the pages above, a bar with each tab's view below. A tab with a page shows it,
 * a tab with a url opens its route.
 */
public class AppShellMultiPage extends AppShellPage implements IAppShellView {

    private final AppShellPresenter mPresenter;
    private final LinearLayout mTabBar;
    private boolean showTabAnimation;
    /**
     * -1 until onItem first runs; getCurrentFragment returns null meanwhile.
     */
    private int currentItem = -1;

    public AppShellMultiPage(FragmentActivity host, AppShellConfig config, int contentId) {
        super(host, config, contentId);
        // The host must already contain a view with contentId, or addView throws
        // NullPointerException.
        ViewGroup content = host.findViewById(contentId);
        View root = LayoutInflater.from(host).inflate(R.layout.appshell_activity_multi_page, content, false);
        content.addView(root);
        mTabBar = root.findViewById(R.id.ll_tabs);
        mPresenter = new AppShellPresenter(this, config);
        for (final View tabView : mPresenter.getItemViews()) {
            // Zero width with weight 1 gives every tab an equal share of the bar: four tabs each
            // get a quarter.
            mTabBar.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads showTabAnimation when the click happens, so a later
                    // setShowTabAnimation affects later clicks.
                    mPresenter.onTabClick(activity, v, AppShellMultiPage.this.showTabAnimation);
                }
            });
        }
        // Adds every fragment hidden in one transaction; commitNow makes them exist before showTab
        // runs.
        FragmentTransaction ft = host.getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mPresenter.getFragments()) {
            ft.add(R.id.fl_main, fragment, fragment.toString()).hide(fragment);
        }
        ft.commitNow();
        mPresenter.showTab(defaultIndex(), false);
    }

    /**
     * Finds the fragment tab whose TabConfig name equals config.mDefaultSelect and returns its
     * index. With tabs "home" (index 0) and "me" (index 1) and a default of "me", it returns 1. A
     * missing or unmatched name gives 0.
     */
    private int defaultIndex() {
        for (View tabView : mPresenter.getFragmentTabViews()) {
            // The TabConfig is stored under the layout id as its tag key, so only tags set with
            // that same key are found.
            Object tag = tabView.getTag(R.layout.appshell_activity_multi_page);
            if (tag instanceof TabConfig && ((TabConfig) tag).name != null
                    && ((TabConfig) tag).name.equals(config.mDefaultSelect)) {
                return ((TabConfig) tag).index;
            }
        }
        return 0;
    }

    @Override
    public void onItem(int pos, boolean fromNavigation) {
        // Shows the fragment at pos and hides all others in one transaction.
        List<Fragment> fragments = mPresenter.getFragments();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == pos) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        // Allows the commit after the state is saved, so a tab switch made then does not throw
        // IllegalStateException.
        ft.commitAllowingStateLoss();
        List<View> tabViews = mPresenter.getFragmentTabViews();
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == pos);
        }
        // Skipped on the first call, while currentItem is still -1, so showing the initial tab
        // does not count as a page change.
        if (currentItem >= 0) {
            mPresenter.onFragmentPageSelected(pos);
        }
        currentItem = pos;
    }

    @Override
    public List<Fragment> getFragments() {
        return mPresenter.getFragments();
    }

    @Override
    public Fragment getCurrentFragment() {
        return currentItem < 0 ? null : mPresenter.getFragments().get(currentItem);
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setShowTabAnimation(boolean showTabAnimation) {
        this.showTabAnimation = showTabAnimation;
    }

    @Override
    public void setTabBackgroundColor(int color) {
        mTabBar.setBackgroundColor(color);
    }
}
