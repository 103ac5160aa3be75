/*
 * Holds style values as strings and turns them into ints: the colour through TYColorUtils, and
 * each padding from dp to pixels through px.
 */
package com.tuya.smart.bean;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.utils.TYColorUtils;

/**
 * A widget's style from the UI config (TuyaUIConfig.json): background and paddings. Colours are
 * colour names or theme colours ("@Color(M1)"); sizes are dp numbers or theme dimen names.
 */
public class UIBaseBean {
    public String backgroundColor;
    public String leftPadding;
    public String topPadding;
    public String rightPadding;
    public String bottomPadding;

    public int getBackgroundColor() {
        // The colour string goes to TYColorUtils unchanged; the bean parses nothing itself.
        return TYColorUtils.getColor(backgroundColor);
    }

    /**
     * True when any one side is set; unset sides then resolve to 0 px.
     */
    public boolean hasPaddingConfig() {
        return !TextUtils.isEmpty(leftPadding) || !TextUtils.isEmpty(topPadding)
                || !TextUtils.isEmpty(rightPadding) || !TextUtils.isEmpty(bottomPadding);
    }

    public int getLeftPadding(Context context) {
        return px(context, leftPadding);
    }

    public int getTopPadding(Context context) {
        return px(context, topPadding);
    }

    public int getRightPadding(Context context) {
        return px(context, rightPadding);
    }

    public int getBottomPadding(Context context) {
        return px(context, bottomPadding);
    }

    /** A size in dp: a number, or a theme dimen name; empty gives 0. */
    protected static float dp(String size) {
        if (TextUtils.isEmpty(size)) {
            return 0;
        }
        try {
            // A plain number wins; anything unparsable, such as a dimen name, is looked up in the
            // theme instead.
            return Float.parseFloat(size);
        } catch (NumberFormatException e) {
            return TyTheme.INSTANCE.getDimen(size);
        }
    }

    protected static int px(Context context, String size) {
        // Rounds like dip2px: "16" at density 3 gives 48.5, which is cast to 48.
        return (int) (dp(size) * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
