/*
 * Contract for checking a camera's firmware, reading the upgrades found and releasing the checker
 * when done.
 */
package com.tuya.smart.camera.devicecontrol.ota;

import com.tuya.smart.camera.devicecontrol.bean.CameraUpgradeInfoBean;

import java.util.List;

/**
 * A camera's firmware upgrade check: the upgrades found by the last check.
 */
public interface IIPCOTAManager {

    void checkFirmwareVersionUpdate();

    List<CameraUpgradeInfoBean> getAllUpGradeInfo();

    void onDestroy();
}
