/*
 * Holds the settings for the home toolbar: whether only family management is shown, the menu click
 * callback and the menu layout resource. The settings are read-only and are set through the nested
 * Builder. Each build() call copies the builder's current values into a new config, so later
 * builder calls do not change configs already built.
 */
package com.tuya.smart.custom.toolbar;

import androidx.annotation.LayoutRes;

public class TuyaHomeToolbarConfig {

    private boolean showFamilyManageOnly;
    private TuyaHomeToolbar.OnMenuClickCallback mOnMenuClickListener;
    private int menuLayoutId;

    public boolean showFamilyManageOnly() {
        return showFamilyManageOnly;
    }

    public TuyaHomeToolbar.OnMenuClickCallback getMenuClickCallback() {
        return mOnMenuClickListener;
    }

    public int getMenuLayoutId() {
        return menuLayoutId;
    }

    /**
     * Private so that instances come only from Builder.build().
     */
    private TuyaHomeToolbarConfig() {
    }

    /**
     * Fields left unset keep Java defaults: the flag is false, the callback is null and the layout
     * id is 0.
     */
    public static class Builder {
        private boolean showFamilyManageOnly;
        private TuyaHomeToolbar.OnMenuClickCallback mOnMenuClickListener;

        private int mMenuLayoutId;

        /**
         * Can only switch the flag on; no builder method sets it back to false.
         */
        public Builder showFamilyOnly() {
            showFamilyManageOnly = true;
            return this;
        }

        public Builder menuLayoutId(@LayoutRes int layoutId) {
            mMenuLayoutId = layoutId;
            return this;
        }

        public Builder onMenuClickCallback(TuyaHomeToolbar.OnMenuClickCallback clickListener) {
            mOnMenuClickListener = clickListener;
            return this;
        }

        /**
         * Copies values rather than keeping a reference to the builder, so reusing a builder after
         * build() leaves earlier configs unchanged.
         */
        public TuyaHomeToolbarConfig build() {
            TuyaHomeToolbarConfig config = new TuyaHomeToolbarConfig();
            config.mOnMenuClickListener = mOnMenuClickListener;
            config.showFamilyManageOnly = showFamilyManageOnly;
            config.menuLayoutId = mMenuLayoutId;
            return config;
        }
    }
}
