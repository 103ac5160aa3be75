/*
 * Applies the background colour and paddings of a UI-config entry, looked up by theme id, at
 * construction or on setThemeId. It also adds image setters that set the image and its tint in one
 * call.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tuya.smart.TYThemeUtil;
import com.tuya.smart.bean.UIBaseBean;
import com.tuya.smart.loader.UiConfigLoader;
import com.tuya.smart.widget.api.ITYBaseConfig;

/**
 * The base image view: its background and paddings may come from a UI-config theme id.
 */
public class TYImageView extends AppCompatImageView implements ITYBaseConfig {

    public TYImageView(Context context) {
        this(context, null);
    }

    public TYImageView(Context context, AttributeSet attrs) {
        // No default style attribute is used.
        this(context, attrs, 0);
    }

    public TYImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTyThemeID(TYThemeUtil.getTYThemeID(context, attrs));
    }

    public void setTyThemeID(String themeId) {
        // An empty or null id leaves the view as it is.
        if (TextUtils.isEmpty(themeId)) {
            return;
        }
        UIBaseBean bean = UiConfigLoader.getConfig(themeId, UIBaseBean.class);
        // An id with no config entry also changes nothing.
        if (bean == null) {
            return;
        }
        // A colour of 0 counts as unset, so the config cannot set a fully transparent black
        // background.
        if (bean.getBackgroundColor() != 0) {
            setBackgroundColor(bean.getBackgroundColor());
        }
        // All four paddings are set together, and only when the entry has padding config;
        // otherwise the view's own paddings stay.
        if (bean.hasPaddingConfig()) {
            Context c = getContext();
            setPadding(bean.getLeftPadding(c), bean.getTopPadding(c), bean.getRightPadding(c), bean.getBottomPadding(c));
        }
    }

    /** The image, tinted with the colour. */
    public void setImageResource(int resId, int tintColor) {
        setImageResource(resId);
        // A one-colour tint list tints the image the same in every state, and the tint stays on
        // the view for later images until it is changed.
        setImageTintList(ColorStateList.valueOf(tintColor));
    }

    /** The image, tinted with the colour. */
    public void setImageDrawable(Drawable drawable, int tintColor) {
        setImageDrawable(drawable);
        setImageTintList(ColorStateList.valueOf(tintColor));
    }

    @Override
    public void setThemeId(String themeId) {
        setTyThemeID(themeId);
    }
}
