/*
 * Draws a button's shape through a TextViewProxy. The constructor builds the proxy from the XML
 * attributes and gives it the theme id found there, and every corner, border, fill and theme
 * setter forwards to it.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.tuya.smart.TYThemeUtil;
import com.tuya.smart.widget.api.ITYLabelConfig;
import com.tuya.smart.widget.base.TextViewProxy;

/**
 * The base button: a button whose shape and text style come from XML or a UI-config theme id.
 */
public class TYButton extends AppCompatButton implements ITYLabelConfig {
    private TextViewProxy proxy;

    public TYButton(Context context) {
        this(context, null);
    }

    public TYButton(Context context, AttributeSet attrs) {
        // The platform button style is the default, so a button without a style attribute starts
        // from the platform button look.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TYButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built after the superclass constructor and with the same attributes, so the XML values
        // reach the proxy.
        proxy = new TextViewProxy(this, attrs);
        proxy.setThemeId(TYThemeUtil.getTYThemeID(context, attrs));
    }

    @Override
    public void setThemeId(String themeId) {
        // Lets code choose a theme id after construction, through the same proxy.
        proxy.setThemeId(themeId);
    }

    @Override
    public void setCornerRadiusInPx(float cornerRadius) {
        proxy.setCornerRadiusInPx(cornerRadius);
    }

    @Override
    public void setBorderWidthInPx(float borderWidth) {
        proxy.setBorderWidthInPx(borderWidth);
    }

    @Override
    public void setBorderColor(int borderColor) {
        proxy.setBorderColor(borderColor);
    }

    @Override
    public void setBorderColor(ColorStateList borderColor) {
        proxy.setBorderColor(borderColor);
    }

    @Override
    public void setFillColor(int fillColor) {
        proxy.setFillColor(fillColor);
    }

    @Override
    public void setFillColor(ColorStateList fillColor) {
        proxy.setFillColor(fillColor);
    }
}
