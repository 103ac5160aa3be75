/*
 * Keeps one shared instance whose config any thread may set and read.
 */
package com.tuya.smart.custom.toolbar;

import android.view.View;

/**
 * The home page toolbar's settings, which the host may set once at start.
 */
public class TuyaHomeToolbar {
    private static final TuyaHomeToolbar DEFAULT = new TuyaHomeToolbar();

    /**
     * volatile, so a config set on one thread is seen on others; null until someone sets it.
     */
    private volatile TuyaHomeToolbarConfig config;

    public static TuyaHomeToolbar getDefault() {
        return DEFAULT;
    }

    public TuyaHomeToolbarConfig getConfig() {
        return config;
    }

    public void setConfig(TuyaHomeToolbarConfig config) {
        this.config = config;
    }

    /**
     * Told when a view of the toolbar's custom menu is clicked.
     */
    public interface OnMenuClickCallback {
        void onMenuClick(View view);
    }
}
