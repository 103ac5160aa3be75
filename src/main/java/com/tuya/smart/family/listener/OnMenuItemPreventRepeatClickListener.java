/*
 * Throttles toolbar menu clicks. Subclasses implement onMenuItemPreventRepeatClick, which runs
 * only when more than one second has passed since the last click that was let through.
 */
package com.tuya.smart.family.listener;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/**
 * Dec:防止菜单重复点击
 */

public abstract class OnMenuItemPreventRepeatClickListener implements Toolbar.OnMenuItemClickListener {

    private static final int MIN_CLICK_INTERVAL = 1000;
    private long mLastClickTime = 0;

    protected abstract boolean onMenuItemPreventRepeatClick(MenuItem menuItem);

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        long currentTime = System.currentTimeMillis();
        // Example: after a click accepted at 5000 ms, a click at 5800 ms returns false and a click
        // at 6001 ms passes. A rejected click leaves the stored time unchanged. The first click
        // passes because the stored time starts at 0.
        if (currentTime - mLastClickTime > MIN_CLICK_INTERVAL) {
            mLastClickTime = currentTime;
            return onMenuItemPreventRepeatClick(menuItem);
        }
        return false;
    }
}
