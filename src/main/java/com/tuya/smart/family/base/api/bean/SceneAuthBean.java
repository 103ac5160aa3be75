/*
 * Plain bean of one scene, with display fields beside its auth flag. Unlike RoomAuthBean it is
 * neither Parcelable nor Serializable, so it cannot be put into an Intent as it is.
 */
package com.tuya.smart.family.base.api.bean;

/**
 * A scene and whether a member may use it.
 */
public class SceneAuthBean {
    /**
     * A scene is identified by a string ruleId, while a room uses a long roomId.
     */
    private String ruleId;
    private String name;
    private String background;
    private String displayColor;
    private int ruleGenre;
    private boolean auth;

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getDisplayColor() {
        return displayColor;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public int getRuleGenre() {
        return ruleGenre;
    }

    public void setRuleGenre(int ruleGenre) {
        this.ruleGenre = ruleGenre;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
