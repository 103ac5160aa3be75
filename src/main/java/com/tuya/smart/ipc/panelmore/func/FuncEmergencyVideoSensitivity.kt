/*
 * Describes one clickable row for the "video_sensitivity" data point. The row is titled by
 * getNameResId, and its subtitle is the word for the current integer value. It is shown only when
 * the device supports that code, and DevFunc receives the click message id.
 */
package com.tuya.smart.ipc.panelmore.func

import android.content.Context

import com.tuya.smart.camera.base.func.DevFunc
import com.tuya.smart.camera.base.utils.DelegateUtil
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.camera.uiview.adapter.item.NormaItem
import com.tuya.smart.ipc.camera.ui.R

class FuncEmergencyVideoSensitivity(mMsgClick: Int,
                                    private val mTuyaCamera: ITuyaMqttCameraDeviceManager?) :
    DevFunc(mMsgClick) {
    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        val dataList: MutableList<IDisplayableItem<*>> = mutableListOf()
        // The title comes from nameResId, which resolves through getNameResId, and the subtitle
        // from getDescribe.
        dataList.add(DelegateUtil.generateCheckClickItem(id,
            context.getString(nameResId),
            getDescribe(context),
            NormaItem.LOCATE.MIDDLE,
            CheckClickItem.CHECK_STATUS.NONE, true))
        return dataList

    }

    override fun isSupport(): Boolean {
        // A null manager counts as unsupported.
        return mTuyaCamera?.querySupportByDPCode("video_sensitivity") ?: false
    }

    override fun getNameResId(): Int {
        return R.string.emergency_video_sensor_sensitivity
    }

    fun getDescribe(context: Context): String {
        mTuyaCamera?.let {
            // The value is used directly as an index: 0 low, 1 mid, 2 high, 3 off.
            val showStringIDS = intArrayOf(R.string.ipc_settings_status_low, R.string.ipc_settings_status_mid,
                R.string.ipc_settings_status_high, R.string.ipc_settings_status_off)
            val currentValue = it.queryValueByDPCode("video_sensitivity", Int::class.java)
            // Example: a value of 2 shows the high label. A value of 4, -1 or null falls through
            // and returns "".
            if (currentValue != null && currentValue >= 0 && currentValue < showStringIDS.size) {
                return context.getString(showStringIDS[currentValue])
            }
        }
        return "";
    }

    override fun dynamicTypeName(): String {
        return "cameraSetting_emergencyVideoSensitivity"
    }
}
