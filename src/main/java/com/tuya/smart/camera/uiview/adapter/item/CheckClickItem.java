/*
 * Holds the value text as subTitle, a three-state status that starts at NONE, and a clickable flag
 * and an arrow flag that both start false. The adapter shows subTitle on the right and reports a
 * tap only when clickable. ClickItem extends this class and so shares these rules.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A settings row with a title and a value on the right; a clickable one opens the setting.
 */
public class CheckClickItem extends NormaItem {

    public enum CHECK_STATUS {
        NONE, ON, OFF
    }

    private String subTitle;
    private CHECK_STATUS status = CHECK_STATUS.NONE;
    private boolean clickable;
    private boolean showArrow;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public CHECK_STATUS getStatus() {
        return status;
    }

    public void setStatus(CHECK_STATUS status) {
        this.status = status;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    @Override
    public boolean updateValues(Object[] value) {
        // Only a String first value replaces subTitle; anything else returns false and changes
        // nothing.
        if (value != null && value.length > 0 && value[0] instanceof String) {
            subTitle = (String) value[0];
            return true;
        }
        return false;
    }
}
