/*
 * Sizes are in pixels. Each colour setter comes in two forms: a single int colour for every state,
 * or a ColorStateList that varies with the view's state.
 */
package com.tuya.smart.widget.api;

import android.content.res.ColorStateList;

/**
 * A label's shape: corner, border and fill.
 */
public interface ITYLabelConfig extends ITYBaseConfig {
    void setCornerRadiusInPx(float cornerRadius);

    void setBorderWidthInPx(float borderWidth);

    void setBorderColor(int borderColor);

    void setBorderColor(ColorStateList borderColor);

    void setFillColor(int fillColor);

    void setFillColor(ColorStateList fillColor);
}
