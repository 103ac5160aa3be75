/*
 * Plain data holder for one entry in the scene icon bar. It records the entry's type, an image
 * url, a removed flag with its own icon name, a default icon name and a local resource id.
 */
package com.tuya.smart.rnplugin.tyrctscenepanelmanager.utils;

/**
 * <p>
 * 场景图标栏实体类
 */
public class SceneIcon {
    private String type;
    private String url;
    /**
     * Exposed through getIsRemoved and setIsRemoved rather than the usual isRemoved accessor.
     */
    private boolean isRemoved;
    private String removeIconName;
    private String defaultIconName;
    /**
     * Local drawable id; it stays 0 when the no-arg constructor is used and it is never set.
     */
    private int localResId;

    public SceneIcon() {
    }

    /**
     * Sets all six fields at once. The no-arg constructor leaves the strings null, the flag false
     * and the id 0.
     */
    public SceneIcon(String type, String url, boolean isRemoved, String removeIconName, String defaultIconName, int localResId) {
        this.type = type;
        this.url = url;
        this.isRemoved = isRemoved;
        this.removeIconName = removeIconName;
        this.defaultIconName = defaultIconName;
        this.localResId = localResId;
    }

    public boolean getIsRemoved() {
        return isRemoved;
    }

    public void setIsRemoved(boolean removed) {
        isRemoved = removed;
    }

    public String getRemoveIconName() {
        return removeIconName;
    }

    public void setRemoveIconName(String removeIconName) {
        this.removeIconName = removeIconName;
    }

    public String getDefaultIconName() {
        return defaultIconName;
    }

    public void setDefaultIconName(String defaultIconName) {
        this.defaultIconName = defaultIconName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLocalResId() {
        return localResId;
    }

    public void setLocalResId(int localResId) {
        this.localResId = localResId;
    }

    /**
     * String constants meant for the type field; nothing in this class checks that type holds one
     * of them.
     */
    public interface Type {
        String ARROW = "arrow";
        String CONDITION = "condition";
        String ACTION = "action";
    }

}
