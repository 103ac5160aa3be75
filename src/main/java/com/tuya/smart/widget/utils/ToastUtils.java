/*
 * Gives a toast's root view either the default background drawable or a theme's background and
 * paddings, and applies a theme to its tip text. Theme lookups go through UiConfigLoader. An empty
 * or unknown theme id changes nothing, so whatever the view already had stays in place.
 */
package com.tuya.smart.widget.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.baseuicomponents.R;
import com.tuya.smart.bean.UIBaseBean;
import com.tuya.smart.loader.UiConfigLoader;
import com.tuya.smart.widget.TYTextView;

/**
 * Styles the toasts' views: the default dark rounded panel, or a UI-config theme's background,
 * paddings and text style.
 */
public class ToastUtils {

    public interface CallBack {
        void isThemeId(boolean success);
    }

    public static void defaultTheme(View root) {
        root.setBackgroundResource(R.drawable.ty_base_ui_toast_bg);
    }

    /** The theme's background colour (rounded like the default) and paddings on the root. */
    public static void setViewTheme(Context context, String themeId, View root) {
        // An empty id skips the lookup, and a null bean (an unknown id) returns before the view is
        // touched.
        UIBaseBean bean = TextUtils.isEmpty(themeId) ? null : UiConfigLoader.getConfig(themeId, UIBaseBean.class);
        if (bean == null) {
            return;
        }
        // A colour of 0 counts as unset and leaves the existing background, so a theme cannot set
        // fully transparent black this way.
        if (bean.getBackgroundColor() != 0) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(bean.getBackgroundColor());
            bg.setCornerRadius(context.getResources().getDimension(R.dimen.ty_base_ui_toast_corner));
            root.setBackground(bg);
        }
        if (bean.hasPaddingConfig()) {
            root.setPadding(bean.getLeftPadding(context), bean.getTopPadding(context),
                    bean.getRightPadding(context), bean.getBottomPadding(context));
        }
    }

    /** Themes the tip; the callback tells whether the theme id named a config. */
    public static void setTitleTheme(String themeId, TYTextView tip, ImageView icon, CallBack callBack) {
        // A theme counts as found only when the id is non-empty and its config JSON exists. The
        // callback runs in both cases, with false when the tip stayed unthemed, and it may be
        // null.
        boolean found = !TextUtils.isEmpty(themeId) && UiConfigLoader.getConfigJson(themeId) != null;
        if (found) {
            tip.setThemeId(themeId);
        }
        if (callBack != null) {
            callBack.isThemeId(found);
        }
    }
}
