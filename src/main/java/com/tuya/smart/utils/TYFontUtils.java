/*
 * Parses a font spec of the form size-weight into a two-element array. Position 0 holds the
 * rounded size and position 1 holds a Typeface style. Empty input gives {0, 0}.
 */
package com.tuya.smart.utils;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.tuya.smart.theme.TyTheme;

/**
 * 规律是NormalFont-size 与 NormalFont-fontWeightType
 */
public class TYFontUtils {

    private static final String FORMAT_SYMBOL = "-";

    public static int[] getFont(String fontColorName) {
        int[] fontWeightWithType = new int[2];
        if (TextUtils.isEmpty(fontColorName)) {
            return fontWeightWithType;
        }
        if (fontColorName.contains(FORMAT_SYMBOL)) {
            String[] split = fontColorName.split(FORMAT_SYMBOL);
            // Anything that does not split into exactly two parts leaves {0, 0}. For example, 14-M
            // gives {14, BOLD} and 14-R gives {14, NORMAL}.
            if (split.length == 2) {
                int size = parseFontSize(split[0]);
                fontWeightWithType[0] = size;
                String t = split[1];
                //S、M 为粗体，其余为常规
                if (t.equalsIgnoreCase("S") || t.equalsIgnoreCase("M")) {
                    fontWeightWithType[1] = Typeface.BOLD;
                } else {
                    fontWeightWithType[1] = Typeface.NORMAL;
                }

            }
        } else {
            // Without a dash only the size is set, and the style stays 0, which equals
            // Typeface.NORMAL.
            int size = parseFontSize(fontColorName);
            fontWeightWithType[0] = size;
        }
        return fontWeightWithType;
    }

    private static int parseFontSize(String source) {
        float px = 0;
        if (source == null || source.isEmpty()) {
            return 0;
        }
        try {
            // A size that is not a number is treated as a theme dimension name and looked up in
            // TyTheme. The result is rounded, so 13.6 becomes 14.
            px = Float.parseFloat(source);
        } catch (NumberFormatException e) {
            //如果转为float出现异常，则说明是theme。
            px = TyTheme.INSTANCE.getDimen(source);
        }

        return Math.round(px);
    }
}
