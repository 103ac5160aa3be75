/*
 * The two size strings are turned into pixels by the inherited px helper on every call, and
 * nothing is cached. subConfig stays null when the config gives no child themes, so callers must
 * check it before reading its three theme ids.
 */
package com.tuya.smart.widget.bean;

import android.content.Context;

import com.tuya.smart.bean.UIBaseBean;

/**
 * A list item's style in the UI config: the left image's size (dp) and its children's theme ids.
 */
public class ListItemConfigBean extends UIBaseBean {
    public String imageWidth;
    public String imageHeight;
    public SubConfig subConfig;

    public int getImageWidth(Context context) {
        return px(context, imageWidth);
    }

    public int getImageHeight(Context context) {
        return px(context, imageHeight);
    }

    public SubConfig getSubConfig() {
        return subConfig;
    }

    public static class SubConfig {
        public String imageLeftThemeId;
        public String titleThemeId;
        public String subtitleThemeId;
    }
}
