/*
 * Mutable carrier for one data-point control request from the home page, filled through setters
 * and read by subscribers. The type field separates the switch case from the useful-function case,
 * and the stored icon font string can be rendered as styled text.
 */
package com.tuya.smart.homepage.event.type;

import android.text.Html;
import android.text.Spanned;

/**
 * 首页dp控制事件: 开关或常用功能
 *
 */
public class DpControlEventModel {

    public static final int TYPE_SWITCH = 0;
    public static final int TYPE_USEFUL_FUNCTION = 1;


    private String uiId;
    private String dpId;
    private boolean isGroup;
    private boolean isAdmin;
    private String iconFont;
    /**
     * Defaults to TYPE_USEFUL_FUNCTION, so a model built without setType counts as a
     * useful-function event.
     */
    private int type = TYPE_USEFUL_FUNCTION;


    public String getIconFont() {
        return iconFont;
    }

    /**
     * Parses the stored icon font string as HTML on each call and returns a new Spanned; the raw
     * string stays available through getIconFont.
     */
    public Spanned getIconFontCode() {
        return Html.fromHtml(iconFont);
    }

    public void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }

    public String getUiId() {
        return uiId;
    }

    public void setUiId(String uiId) {
        this.uiId = uiId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    @Override
    public String toString() {
        return "DpControlEventModel{" +
                "uiId='" + uiId + '\'' +
                ", dpId='" + dpId + '\'' +
                ", isGroup=" + isGroup +
                ", isAdmin=" + isAdmin +
                ", iconFont='" + iconFont + '\'' +
                ", type=" + type +
                '}';
    }
}
