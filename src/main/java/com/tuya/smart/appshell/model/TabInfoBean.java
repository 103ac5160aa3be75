/*
 * Groups one tab's config, its getter, and the view and fragment taken from it; every field is
 * public and starts null.
 */
package com.tuya.smart.appshell.model;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.config.TabConfig;

/**
 * A parsed tab: its config, its getter and what the getter made.
 */
public class TabInfoBean {
    public TabConfig mConfig;
    public ITabGetter mTabGetter;
    public View mTabView;
    public Fragment mTabFragment;
}
