/*
 * Maps a removal type string, ignoring case, to one of three removal kinds.
 */
package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * Description : 移除的父类型
 */
public enum RemoveEnum {
    REMOVE_DEVICE("remove_device"), REMOVE_SHARE("remove_share"), REMOVE_GROUP("remove_group");

    String type;

    RemoveEnum(String type) {
        this.type = type;
    }

    /**
     * Scans values() in order and compares with equalsIgnoreCase, so "Remove_Share" gives
     * REMOVE_SHARE, while a null or unmatched string returns null.
     */
    public static RemoveEnum to(String type) {
        RemoveEnum[] values = RemoveEnum.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].type.equalsIgnoreCase(type)) {
                return values[i];
            }
        }
        return null;
    }
}
