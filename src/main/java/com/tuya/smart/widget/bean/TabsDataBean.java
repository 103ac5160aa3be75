/*
 * Keeps the config's raw strings and converts them on each getter call. Colours go through
 * TYColorUtils, and sizes go through the inherited px helper with the given Context. Nothing is
 * cached, so every call parses again.
 */
package com.tuya.smart.widget.bean;

import android.content.Context;

import com.tuya.smart.bean.UIBaseBean;
import com.tuya.smart.utils.TYColorUtils;

/**
 * A tab strip's style in the UI config: the selected and unselected text colours and fonts
 * ("14-M"), the indicator (slipper) colour and size, the selected tab's background and corner,
 * and the tab paddings. Sizes are dp numbers or theme dimen names.
 */
public class TabsDataBean extends UIBaseBean {
    public String selectColor;
    public String color;
    public String selectFont;
    public String font;
    public String slipperColor;
    public String slipperWidth;
    public String slipperHeight;
    public String selectBackgroundColor;
    public String selectCornerRadius;
    public String itemVPadding;
    public String itemHPadding;
    public String itemPadding;

    public int getSelectColor() {
        return TYColorUtils.getColor(selectColor);
    }

    public int getColor() {
        return TYColorUtils.getColor(color);
    }

    /**
     * Both fonts are returned raw, unlike the colours, so callers must split the size-weight
     * string themselves.
     */
    public String getSelectFont() {
        return selectFont;
    }

    public String getFont() {
        return font;
    }

    public int getSlipperColor() {
        return TYColorUtils.getColor(slipperColor);
    }

    public int getSlipperWidth(Context context) {
        return px(context, slipperWidth);
    }

    public int getSlipperHeight(Context context) {
        return px(context, slipperHeight);
    }

    public int getSelectBackgroundColor() {
        return TYColorUtils.getColor(selectBackgroundColor);
    }

    /**
     * This getter and the padding getters below return the int that px yields, widened to float,
     * so the results are always whole pixels.
     */
    public float getSelectCornerRadius(Context context) {
        return px(context, selectCornerRadius);
    }

    public float getItemVPadding(Context context) {
        return px(context, itemVPadding);
    }

    public float getItemHPadding(Context context) {
        return px(context, itemHPadding);
    }

    public float getItemPadding(Context context) {
        return px(context, itemPadding);
    }
}
