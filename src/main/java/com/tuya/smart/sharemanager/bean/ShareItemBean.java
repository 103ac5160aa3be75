/*
 * An entry for the share sheet's list, built from a string resource id, a drawable resource id and
 * the ShareType that a click reports. Only followByTheme can change after construction.
 */
package com.tuya.smart.sharemanager.bean;

import com.tuya.smart.sharemanager.constant.ShareType;
import com.tuya.smart.uispec.list.bean.IUIItemBean;

/**
 * One way to share in the share sheet: its name, icon and type.
 */
public class ShareItemBean implements IUIItemBean {
    /**
     * These are Android resource ids that are not resolved here, so they must exist in the context
     * that shows the item.
     */
    private final int stringId;
    private final int drawableId;
    private final ShareType type;
    /**
     * False unless setFollowByTheme is called.
     */
    private boolean followByTheme;

    public ShareItemBean(int stringId, int drawableId, ShareType type) {
        this.stringId = stringId;
        this.drawableId = drawableId;
        this.type = type;
    }

    public int getStringId() {
        return stringId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public ShareType getType() {
        return type;
    }

    public boolean isFollowByTheme() {
        return followByTheme;
    }

    public void setFollowByTheme(boolean followByTheme) {
        this.followByTheme = followByTheme;
    }
}
