/*
 * Holds the per-row display state read by the red-dot row delegate: whether to show the arrow (on
 * by default), whether the row is clickable (off by default), whether to show the red dot, and an
 * icon resource id (zero by default, which the delegate treats as no icon). updateValues ignores
 * its argument and always returns false.
 */
package com.tuya.smart.camera.uiview.adapter.item;

public class ClickAndIconWithRedDotItem extends NormaItem {
    boolean isShowArrow = true;
    boolean isClickable;
    boolean showRedDot;
    int iconResId;


    public void setShowArrow(boolean showArrow) {
        isShowArrow = showArrow;
    }

    public boolean isShowArrow() {
        return isShowArrow;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    @Override
    public boolean updateValues(Object[] value) {
        return false;
    }
}
