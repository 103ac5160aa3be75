/*
 * A text row that adds left, top and bottom paddings; there is no right padding field.
 */
package com.tuya.smart.uispec.list.plug.text.subheading;

import com.tuya.smart.uispec.list.plug.text.TextBean;

/**
 * A section heading; paddings in dp.
 */
public class SubHeadingTextBean extends TextBean {
    /**
     * Each padding defaults to 0 until its setter runs.
     */
    private int leftPadding;
    private int topPadding;
    private int bottomPadding;

    public int getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }
}
