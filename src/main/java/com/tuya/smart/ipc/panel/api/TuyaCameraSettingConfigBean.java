/*
 * Immutable configuration for one camera setting item, identified by a tag. The item is either
 * shown or hidden, or shown with an operate callback attached.
 */
package com.tuya.smart.ipc.panel.api;

public class TuyaCameraSettingConfigBean{
    private String tag;
    private boolean visible;
    private ITuyaCameraSettingOperateCallback operateCallback;

    /**
     * Leaves operateCallback null, so only visibility is configured.
     */
    public TuyaCameraSettingConfigBean(String tag, boolean visible) {
        this.tag = tag;
        this.visible = visible;
    }

    /**
     * Always marks the item visible, since it carries a callback.
     */
    public TuyaCameraSettingConfigBean(String tag, ITuyaCameraSettingOperateCallback operateCallback) {
        this.tag = tag;
        this.visible = true;
        this.operateCallback = operateCallback;
    }

    public String getTag() {
        return tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public ITuyaCameraSettingOperateCallback getOperateCallback() {
        return operateCallback;
    }
}
