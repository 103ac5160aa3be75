/*
 * Sits between the page view and AppShellConfig: it exposes the config's fragment and view lists,
 * handles tab clicks and tracks which fragment tab is current. On construction it hands each
 * fragment to its getter when that getter is a BaseTabWidget. A click first lets the tab's getter
 * consume it, then reads the TabConfig tagged on the view and either shows the fragment at
 * config.index or routes the url. onFragmentPageSelected sends onLeave and onEnter to getters that
 * are ITabChangeListeners and updates curIndex, which showTab only sets the first time.
 */
package com.tuya.smart.appshell.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabChangeListener;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.model.TabInfoBean;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.List;

public class AppShellPresenter {
    /**
     * Stays -1 until the first showTab call; onFragmentPageSelected uses it as a list index, so
     * showTab must run before any page selection.
     */
    private int curIndex = -1;

    private final IAppShellView mHomeView;

    private AppShellConfig mConfig;


    public AppShellPresenter(IAppShellView homeView, AppShellConfig config) {
        mHomeView = homeView;
        mConfig = config;

        // Fragment i goes to getter i because the lists are parallel; in the single-tab case
        // mFragmentTabGetter is empty, so the bounds check in updateFragment skips every call.
        for (int i = 0; i < mConfig.mTabFragments.size(); i++) {
            updateFragment(i, mConfig.mTabFragments.get(i));
        }
    }

    public void showTab(int index, boolean showTabAnimation) {
        int tab = index;
        // An out-of-range index falls back to the first tab, so index 5 with three fragment tabs
        // shows tab 0.
        if (tab < 0 || tab >= mConfig.mFragmentTabView.size()) {
            tab = 0;
        }

        // Only the first call sets curIndex; later switches are recorded by onFragmentPageSelected
        // so it can tell the old tab from the new one.
        if (curIndex < 0) {
            curIndex = tab;
        }

        mHomeView.onItem(tab, showTabAnimation);
    }

    public List<Fragment> getFragments() {
        return mConfig.mTabFragments;
    }

    public List<View> getItemViews() {
        return mConfig.mTabViews;
    }

    public List<View> getFragmentTabViews() {
        return mConfig.mFragmentTabView;
    }

    public void updateFragment(int position, Fragment fragment) {
        if(position < 0 || position >= mConfig.mFragmentTabGetter.size()){
            return;
        }
        ITabGetter getter = mConfig.mFragmentTabGetter.get(position);
        if(getter instanceof BaseTabWidget){
            ((BaseTabWidget)getter).updateCurrentFragment(fragment);
        }

    }

    public void onFragmentPageSelected(int position){
        // Selecting the current page again sends no leave or enter events.
        if(curIndex == position){
            return;
        }

        // The old tab is told it is left before the new one is told it is entered.
        if(mConfig.mFragmentTabGetter.get(curIndex) instanceof ITabChangeListener){
            ((ITabChangeListener) mConfig.mFragmentTabGetter.get(curIndex)).onLeave();
        }

        if(mConfig.mFragmentTabGetter.get(position) instanceof ITabChangeListener){
            ((ITabChangeListener) mConfig.mFragmentTabGetter.get(position)).onEnter();
        }
        curIndex = position;
    }

    /**
     * BaseTabWidget.onTabClick 返回true 表示拦截点击事件
     *
     * @param tabView 被点击的 tab 视图
     */
    public void onTabClick(Activity activity, View tabView, boolean showTabAnimation) {
        boolean intercept = false;
        for (TabInfoBean infoBean : mConfig.mTabInfoBeans) {
            // Matches by view identity, and the loop stops at the first matching view; only a
            // BaseTabWidget getter can intercept the click.
            if (infoBean.mTabView == tabView && infoBean.mTabGetter instanceof BaseTabWidget) {
                intercept = ((BaseTabWidget)infoBean.mTabGetter).onTabClick(tabView);
                break;
            }
        }

        if (intercept) {
            LogUtil.d("AppShellPresenter", "onTabClick intercept");
            return;
        }

        Object object = tabView.getTag(R.layout.appshell_activity_multi_page);
        // The tag is set in AppShellConfig.parserTabList, and a view without it falls through to
        // the error log.
        if (object instanceof TabConfig) {

            TabConfig config = (TabConfig) object;
            // An empty url marks a fragment tab, shown by its fragment index; otherwise the url is
            // opened and no tab switch is requested here.
            if (TextUtils.isEmpty(config.url)) {
                showTab(config.index, showTabAnimation);
            } else {
                UrlRouter.execute(activity, config.url);
            }

        } else {
            LogUtil.e("AppShellPresenter", "tab click, unknown error");
        }

    }

}
