package com.tuya.smart.infraredsubdev_storage_api;

/**
 * Facade over per-home display flags for infrared sub-devices, keyed by gateway id; listeners hear
 * only about writes that were accepted.
 */
public interface IInfraredSubDevDisplayManager {

    /**
     * 注册红外子设备展示监听
     */
    void registerInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);

    /**
     * 反注册红外子设备展示监听
     */
    void unregisterInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);

    /**
     * 更新红外子设备展示信息
     * @param homeId 红外网关所属家庭id
     * @param gwId 要更新的设备id
     * @param shown 展示信息
     */
    void updateInfraredSubDevDisplaySettings(Long homeId,String gwId, Boolean shown);

    /**
     * 获取红外子设备展示信息
     * @param homeId 红外子网关所属家庭id
     * @param devId 要获取的设备id
     */
    boolean getInfraredSubDevDisplaySettings(Long homeId,String devId);

    /**
     * 删除红外子设备展示信息
     * @param homeId 红外网关所属家庭id
     * @param gwId 要清除的网关设备id
     */
    void removeInfraredSubDevDisplaySettings(Long homeId,String gwId);

    /**
     * 获取红外网关是否展示的开关信息
     */
    Boolean getInfraredDevDisplaySettings(Long homeId,String devId);

    /**
     * 清除缓存
     */
    void clearSettingsMemoryCache();
}
