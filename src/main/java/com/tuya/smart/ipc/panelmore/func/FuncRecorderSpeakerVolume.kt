/*
 * Clickable row for the recorder speaker volume that shows the current level as its subtitle. It
 * is shown only when the device reports "record_speaker_vol" support. It overrides no onOperate.
 * getDescribe maps the numeric value to a level label.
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

class FuncRecorderSpeakerVolume(msgClick: Int, private val mTuyaCamera: ITuyaMqttCameraDeviceManager?) :
    DevFunc(msgClick) {
    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>>? {
        val dataList = ArrayList<IDisplayableItem<*>>()
        // The title comes from nameResId and the subtitle is the level text from getDescribe.
        val item = DelegateUtil.generateCheckClickItem(
            id,
            context.getString(nameResId),
            getDescribe(context),
            NormaItem.LOCATE.MIDDLE,
            CheckClickItem.CHECK_STATUS.NONE,
            true
        )
        dataList.add(item)
        return dataList
    }

    override fun isSupport(): Boolean {
        return mTuyaCamera?.querySupportByDPCode("record_speaker_vol") == true
    }

    override fun getNameResId(): Int = R.string.recorder_speaker_volume

    fun getDescribe(context: Context): String {
        // Array index equals the device value: 0 low, 1 mid, 2 high, 3 off.
        val showStringIDS = intArrayOf(
            R.string.ipc_settings_status_low,
            R.string.ipc_settings_status_mid,
            R.string.ipc_settings_status_high,
            R.string.ipc_settings_status_off
        )
        val value = mTuyaCamera?.queryValueByDPCode("record_speaker_vol", Int::class.java)
        // Example: value 2 gives the high label. A null, negative or out-of-range value such as 4
        // gives an empty subtitle, not an exception.
        return if (value != null && value in showStringIDS.indices) {
            context.getString(showStringIDS[value])
        } else ""
    }

    override fun dynamicTypeName(): String = "cameraSetting_recorderSpeakerVolume"
}
