/*
 * Turns a color string into an int. Theme references of the form @Color(key) resolve through
 * ThemeColorMethodUtils, and everything else goes to Color.parseColor. Empty input gives 0.
 */
package com.tuya.smart.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Color.parseColor的封装。加了个特殊解析逻辑即从主题中取色
 *
 */
public class TYColorUtils {

    private static final String THEME_COLOR_PREFIX = "@Color(";

    private static final String ALPHA_SPLIT_SYMBOL = ".";

    /**
     * 先判断是否为theme color，若不是直接调用Color.parseColor
     *
     * @param colorName 颜色名或theme color
     * @return 颜色值
     */
    public static int getColor(String colorName) {
        if (TextUtils.isEmpty(colorName)) {
            return 0;
        }
        if (colorName.startsWith(THEME_COLOR_PREFIX)) {
            // Removing the prefix and then the last character leaves the key. For example,
            // @Color(M1.5) gives M1.5, which contains a dot and so goes to getColorWithAlpha.
            String key = colorName.replace(THEME_COLOR_PREFIX, "");
            key = key.substring(0, key.length() - 1);
            if (key.contains(ALPHA_SPLIT_SYMBOL)) {
                return ThemeColorMethodUtils.getColorWithAlpha(key);
            } else {
                return ThemeColorMethodUtils.getThemeColor(key);
            }
        } else {
            return Color.parseColor(colorName);
        }
    }

}
