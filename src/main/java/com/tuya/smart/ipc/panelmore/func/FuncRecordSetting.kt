/*
 * Recording settings row whose visibility is computed outside and passed in as supported. The
 * companion helper isSupportRecord computes that flag from the camera, an optional parent station
 * and the device id.
 */
package com.tuya.smart.ipc.panelmore.func

import com.tuya.smart.camera.base.func.DevFunc
import com.tuya.smart.camera.base.utils.DeviceInfoUtils
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager
import com.tuya.smart.ipc.camera.ui.R

class FuncRecordSetting(msgClick: Int, private val supported: Boolean) : DevFunc(msgClick) {

    override fun getNameResId(): Int = R.string.ipc_record_setting

    override fun isSupport(): Boolean {
        return supported
    }

    /**
     * Key string identifying this row's dynamic type.
     */
    override fun dynamicTypeName(): String = "cameraSetting_storageCfgItem"

    companion object {

        /**
         * 是否支持录制设置
         */
        @JvmStatic
        fun isSupportRecord(
            devId: String?,
            camera: ITuyaMqttCameraDeviceManager?,
            parentCamera: ITuyaMqttCameraDeviceManager?
        ): Boolean {
            // A null camera skips the block and returns false.
            camera?.run {
                var isSupportSDCard = FuncSDSetting.isSupportSDCard(camera)
                // For a sub-device with a parent, the parent station's storage support replaces
                // the camera's own SD card check.
                if (parentCamera != null && DeviceInfoUtils.isSubDevice(devId)) {
                    isSupportSDCard = FuncStationSDSetting.isSupportStationStorage(parentCamera)
                }
                val isSupportRecodeSwitch = querySupportByDPCode("record_switch")
                // Both storage and the "record_switch" data point must be supported.
                return isSupportSDCard && isSupportRecodeSwitch
            }
            return false
        }
    }
}
