/*
 * Turns tab configs, read from an asset through AppShellConfigLoader or passed in directly, into
 * the views, fragments and getters that the page and the presenter read from its public fields.
 * parserTabList loads each config's getter class by name and keeps only the entries whose getter
 * returns a fragment. parser then sorts the kept entries: a lone entry only fills mTabFragments.
 * With any other count, an entry needs a view plus a url or fragment to join mTabViews, and
 * fragment entries also fill three parallel lists whose shared position is written back into the
 * config.
 */
package com.tuya.smart.appshell.config;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.model.TabInfoBean;
import com.tuya.smart.appshell.model.TabModule;
import com.tuya.smart.framework.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 解析配置文件 ， 创建tab
 */
public class AppShellConfig {

    /**
     * Null only if the list constructor was given null; the file constructor substitutes an empty
     * list.
     */
    public List<TabConfig> mTabConfigs;
    public String mDefaultSelect;
    public List<TabInfoBean> mTabInfoBeans;
    public List<View> mTabViews = new ArrayList<>();

    /**
     * mTabFragments, mFragmentTabView and mFragmentTabGetter are parallel in the multi-tab case:
     * position i in each belongs to the same tab, and i is stored in that tab's TabConfig.index.
     */
    public List<Fragment> mTabFragments = new ArrayList<>();

    public List<View> mFragmentTabView = new ArrayList<>();
    public List<ITabGetter> mFragmentTabGetter = new ArrayList<>();

    private static final String TAG = "AppShellConfig";

    public AppShellConfig(Context context, String filePath){
        TabModule  tabModule = AppShellConfigLoader.getTabModuleInfo(context, filePath);
        if (tabModule != null) {
            mTabConfigs = tabModule.tabList;
            mDefaultSelect = tabModule.defaultSelect;
        } else {
            // A missing or unreadable asset gives an empty list, so parser loops over nothing
            // instead of failing on null.
            mTabConfigs = Collections.emptyList();
            mDefaultSelect = "";
        }
        parser(context);
    }

    public AppShellConfig(Context context, List<TabConfig> configList){
        mTabConfigs = configList;
        parser(context);
    }

    private void parser(Context context){
        mTabInfoBeans = parserTabList(context, mTabConfigs);
        // With exactly one surviving tab no indicator is needed, so mTabViews stays empty and the
        // page factory picks the single page.
        if(mTabInfoBeans.size() == 1){
            LogUtil.w(TAG, "single tab");
            if(mTabInfoBeans.get(0).mTabFragment != null){
                mTabFragments.add(mTabInfoBeans.get(0).mTabFragment);
            } else {
                LogUtil.e(TAG, "no tab for single config");
                throw new RuntimeException("invalid tab config");
            }
        } else {
            int fragmentIndex = 0;

            for (TabInfoBean bean : mTabInfoBeans) {
                if(bean.mTabView != null){
                    // A tab is shown if it links to a url or hosts a fragment; url tabs are routed
                    // on click instead of switching pages.
                    if(!TextUtils.isEmpty(bean.mConfig.url) || bean.mTabFragment != null){
                        mTabViews.add(bean.mTabView);
                        if(bean.mTabFragment != null){
                            //放到 Fragment名单中
                            mTabFragments.add(bean.mTabFragment);
                            mFragmentTabView.add(bean.mTabView);
                            mFragmentTabGetter.add(bean.mTabGetter);
                            // The index counts only kept fragment tabs, so if the second of three
                            // entries has no view, the others get indexes 0 and 1 with no gap.
                            bean.mConfig.index = fragmentIndex;
                            fragmentIndex++;
                        }

                    } else {
                        LogUtil.w(TAG, "no valid url or fragment");
                    }
                } else {
                    LogUtil.w(TAG, "no valid BaseTabView: " + bean.mConfig.tabGetter);
                }
            }
        }

    }


    /**
     * 通过 tabGetter 生成 tabView 和 fragment，只保留有 fragment 的配置
     */
    private List<TabInfoBean> parserTabList(Context context, List<TabConfig> tabConfigs){

        List<TabInfoBean> tabInfoBeans = new ArrayList<>();
        for (TabConfig config : tabConfigs) {
            TabInfoBean infoBean = new TabInfoBean();
            infoBean.mConfig = config;
            if (!TextUtils.isEmpty(config.tabGetter)) {
                try {
                    // Loads the getter by its full class name through the app class loader, so it
                    // needs a public no-arg constructor; any failure is caught below and that tab
                    // is skipped.
                    Class<?> clazz = AppUtils.getClassLoader().loadClass(config.tabGetter);
                    infoBean.mTabGetter = (ITabGetter) clazz.newInstance();

                    infoBean.mTabView = infoBean.mTabGetter.getIndicatorView(context);
                    if (infoBean.mTabView != null) {
                        // Stores the config on the view under the layout id as key, so
                        // AppShellPresenter.onTabClick can read the config back from the clicked
                        // view.
                        infoBean.mTabView.setTag(R.layout.appshell_activity_multi_page, config);
                    } else {
                        LogUtil.d(TAG, "parser tabGetter tabview is null: " + config.tabGetter);
                    }

                    Fragment fragment = infoBean.mTabGetter.getFragment();
                    // An entry whose getter gives no fragment is dropped entirely, even if it
                    // produced a view.
                    if (fragment != null) {
                        infoBean.mTabFragment = fragment;
                        tabInfoBeans.add(infoBean);
                    }

                    LogUtil.d(TAG, "parser tabGetter finish: " + config.tabGetter);
                } catch (Exception e) {
                    LogUtil.e(TAG, "parser tab config failed : " + config.tabGetter, e);

                }
            } else {
                LogUtil.e(TAG, "tabGetter is null: " + config.name);
            }

        }
        return tabInfoBeans;

    }

}
