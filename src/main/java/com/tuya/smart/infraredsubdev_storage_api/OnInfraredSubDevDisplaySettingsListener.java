/*
 * Callbacks fired after a display flag for a home and device id is stored or deleted.
 */
package com.tuya.smart.infraredsubdev_storage_api;

public interface OnInfraredSubDevDisplaySettingsListener {
    /**
     * 设备属性发生改变
     */
    void onDisplaySettingsChanged(Long homeId,String devId, Boolean shown);

    /**
     * 设备属性被删除
     */
    void onDisplaySettingsRemoved(Long homeId,String devId);
}
