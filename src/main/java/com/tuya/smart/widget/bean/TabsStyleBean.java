/*
 * Is filled field by field and does no conversion of its own; whoever draws the strip reads the
 * fields directly. Unless set, sizes, colours and styles are 0 and the flags are false. The
 * exceptions are hasIndicator, which starts true, and the indicator line's scroll mode, which
 * starts at fixed.
 */
package com.tuya.smart.widget.bean;

import com.tuya.smart.widget.TYTabsConfig;

/**
 * A tab strip's live style: the selected and unselected tab's text, icon and background, the gap
 * between tabs and the indicator line under (or beside) the selected tab. Sizes are in pixels.
 */
public class TabsStyleBean {
    public float selectTextSize;
    public int selectTextColor;
    public int selectTextStyle;
    public float ptSelectIconFontSize;
    public int selectBackgroundColor;
    public float selectCornerRadius;

    public float unSelectTextSize;
    public int unSelectTextColor;
    public int unSelectTextStyle;
    public float unSelectIconFontSize;
    public int unSelectBackgroundColor;
    public float unSelectCornerRadius;

    public float hItemPadding;
    public float vItemPadding;
    public boolean isIconColorFilter;

    public int tabToTab;
    public int indicatorMode;
    public int indicatorToEnd;
    public int indicatorLineWidth;
    public int indicatorLineHeight;
    public int indicatorLineRadius;
    public int indicatorLineColor;
    public boolean hasIndicator = true;
    public TYTabsConfig.LineScrollType indicatorLineScrollMode = TYTabsConfig.LineScrollType.fixed;
}
