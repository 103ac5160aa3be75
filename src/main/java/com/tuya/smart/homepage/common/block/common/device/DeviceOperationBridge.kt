/*
 * Gathers facts during one device mapping pass and then decides whether to ask for Bluetooth or
 * location permission. Before mapping, the state is reset. During mapping, each device bean is
 * checked, and the ids of offline client-BLE devices are collected and any mesh device is flagged.
 * After mapping, a prompt is considered only if one of those facts holds and Bluetooth is on. The
 * id list and mesh flag persist between these callbacks, so the reset has to come before the
 * per-bean calls and the check after them.
 */
package com.tuya.smart.homepage.common.block.common.device

import androidx.fragment.app.FragmentActivity
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.homepage.common.block.inner.BlueAndLocationPermissionResultBlock
import com.tuya.smart.homepage.model.manager.AbsHomeDataManager
import com.tuya.smart.homepage.utils.LocationPermissionUtils
import com.tuya.smart.sdk.bean.DeviceBean
import com.syteno.stencil.utils.PreferencesGlobalUtil

internal class DeviceOperationBridge(private val activity: FragmentActivity) : AbsHomeDataManager.IOperationBridge<DeviceBean> {

    //之前蓝牙离线的设备Id组
    private val bleOfflineDevIds: ArrayList<String> by lazy { ArrayList<String>() }

    //是否包含mesh设备
    private var hasMeshDevice: Boolean = false

    override fun operationOnBeforeDataMap() {
        bleOfflineDevIds.clear()
        hasMeshDevice = false
    }

    override fun operationOnDataMapping(manager: AbsHomeDataManager<DeviceBean>, bean: DeviceBean) {
        //是否是离线的蓝牙设备
        if (manager.isClientBLEAndOffline(bean)) {
            bleOfflineDevIds.add(manager.getClientId(bean))
        }

        if (manager.isMeshDevice(bean)) {
            hasMeshDevice = true
        }
    }

    override fun operationOnDataMapped() {
        //有离线蓝牙设备或mesh设备时检查蓝牙和定位权限
        if (bleOfflineDevIds.isNotEmpty() || hasMeshDevice) {
            if (isBLEOpen()) {
                // A stored true value under this preference key suppresses both permission
                // requests.
                val hasChoose = PreferencesGlobalUtil.getBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE")
                if (!hasChoose) {
                    if (LocationPermissionUtils.hasBlePermission(activity)) {
                        L.d("TAG", "has BluePermission 1 ")
                        // With Bluetooth permission already granted, the location check runs only
                        // when isLocationPermissionAllowed returns true, and otherwise nothing is
                        // requested.
                        if (LocationPermissionUtils.isLocationPermissionAllowed(activity)) {
                            LocationPermissionUtils.checkLocationPermission(activity, BlueAndLocationPermissionResultBlock.HOME_REFRESH_REQUST_LOCATION_PERMISSION_CODE)
                        }
                    } else {
                        LocationPermissionUtils.requestBluePermission(activity, BlueAndLocationPermissionResultBlock.HOME_REFRESH_REQUST_BLUE_PERMISSION_CODE)
                    }

                }
            }else {
                L.d("TAG", "isBLEOpen flase")
            }
        }
    }

    override fun isBLEOpen(): Boolean {
        return LocationPermissionUtils.isBLEOpen(activity)
    }

    override fun isBLEPermissionAllowed(): Boolean {
        // Answers with the location permission check, not a Bluetooth one.
        return LocationPermissionUtils.hasLocationPermission(activity)
    }
}
