/*
 * Contract for per-home display flags keyed by device id, implemented by
 * InfraredSubDevDisplaySettings, whose update and remove return true only after storing a change.
 */
package com.tuya.smart.infraredsubdev_storage_api;

public interface IInfraredSubDevDisplaySettings {
    /**
     * 返回设备是否展示
     */
    boolean get(Long homeId,String devId);

    /**
     * 更新设备是否展示
     */
    boolean update(Long homeId,String gwId, Boolean shown);

    /**
     * 删除缓存
     */
    boolean remove(Long homeId,String devId);
    /**
     * 清除缓存
     */
    void clearMemCache();

    /**
     * 获取红外网关是否展示的开关信息
     */
    Boolean getInfraredDevDisplaySettings(Long homeId,String devId);

}
