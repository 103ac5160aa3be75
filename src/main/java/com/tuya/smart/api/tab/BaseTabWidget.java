/*
 * Gives tab implementations default behaviour: clicks pass through to the shell, enter and leave
 * do nothing, and the shell hands in the current page.
 */
package com.tuya.smart.api.tab;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A tab that follows its own selection and page: by default it neither intercepts clicks nor
 * reacts to entering or leaving.
 */
public abstract class BaseTabWidget implements ITabGetter, ITabChangeListener {

    /**
     * Null until the shell calls updateCurrentFragment.
     */
    protected Fragment mFragment;

    /** true stops the shell's own handling of the click. */
    public boolean onTabClick(View tabView) {
        // The default returns false so the shell's own click handling runs.
        return false;
    }

    /** The page the shell shows for this tab. */
    public void updateCurrentFragment(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onLeave() {
    }
}
