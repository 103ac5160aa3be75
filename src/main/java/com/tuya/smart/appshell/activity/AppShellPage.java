/*
 * Builds the main tab page for an activity from parsed tab configuration, and gives a base class
 * whose lifecycle and styling hooks do nothing until a subclass overrides them. The factory
 * methods build an AppShellConfig from an asset file (tab_config.json by default) or from an
 * in-memory list. They return AppShellMultiPage when more than one tab view survived parsing, and
 * AppShellSinglePage otherwise. Every instance shares the static existTabConfig flag.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;

import java.util.List;

public abstract class AppShellPage {

    protected final FragmentActivity activity;
    protected AppShellConfig config;
    protected int contentId;

    /**
     * Static and only ever set to false, so once any factory call sees no tab configs,
     * isExistTabConfig returns false for every later page in the process.
     */
    private static boolean existTabConfig = true;
    private static final String DEFAULT_FILE_NAME = "tab_config.json";

    public static AppShellPage getAppshellPage(FragmentActivity host, @IdRes int contentId) {
        return getAppshellPage(host, DEFAULT_FILE_NAME, contentId);
    }

    public static AppShellPage getAppshellPage(FragmentActivity host, String filePath, @IdRes int contentId) {
        AppShellConfig config = new AppShellConfig(host, filePath);
        // A null or empty list clears the shared flag but does not stop page creation.
        if (config.mTabConfigs == null || config.mTabConfigs.size() < 1) {
            existTabConfig = false;
        }
        // Counts tab views, not configs, since parsing drops entries without an indicator view or
        // fragment; for example, three configs of which two yield a view and fragment give two
        // views and a multi page.
        if(config.mTabViews.size() > 1){
            return  new AppShellMultiPage(host, config, contentId);
        } else {
            return new AppShellSinglePage(host, config, contentId);
        }
    }

    /**
     * Same choice as the file-based overload, but the configs come from the caller, so no asset is
     * read or cached.
     */
    public static AppShellPage getAppshellPage(FragmentActivity host, List<TabConfig> tabConfigs, @IdRes int contentId) {
        AppShellConfig config = new AppShellConfig(host, tabConfigs);
        if (config.mTabConfigs == null || config.mTabConfigs.size() < 1) {
            existTabConfig = false;
        }
        if(config.mTabViews.size() > 1){
            return  new AppShellMultiPage(host, config, contentId);
        } else {
            return new AppShellSinglePage(host, config, contentId);
        }
    }

    protected AppShellPage(FragmentActivity activity, AppShellConfig config, @IdRes int contentId){
        this.activity = activity;
        this.config = config;
        this.contentId = contentId;
    }

    /**
     * These defaults do nothing or return null, and page types that manage several tabs override
     * them.
     */
    public void setOffscreenPageLimit(int limit) {}

    public List<Fragment> getFragments() {
        return null;
    }

    public Fragment getCurrentFragment() {
        return null;
    }

    public boolean isExistTabConfig() {
        return existTabConfig;
    }

    public void setShowTabAnimation(boolean showTabAnimation) {}

    public void setDivider(int color, int height) {}

    public void setTabBackgroundColor(@ColorInt int color) {}

    public void onDestroy() {}

    public void onResume() {}

    public void onRestart() {}

    public void onPause() {}

    public void onStop() {}

    public void onNewIntent(Intent intent) {}

    /**
     * -1 means no tab position is tracked by this base implementation.
     */
    public int getCurrentItem() {
        return -1;
    }
}
