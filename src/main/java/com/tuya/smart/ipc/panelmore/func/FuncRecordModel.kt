/*
 * Row that shows the device's current recording mode as a subtitle and, when tapped, asks the
 * record settings screen to open mode selection. It extends DevFunc with a click message and keeps
 * its own nullable manager reference. isSupport ties visibility to the SD card recording switch
 * where the device has one. getDisplayableItemClassType turns the "record_mode" string into a
 * label.
 */
package com.tuya.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler

import com.tuya.smart.camera.base.func.DevFunc
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.base.utils.DelegateUtil
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.camera.uiview.adapter.item.NormaItem
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.activity.CameraRecordSettingModel

class FuncRecordModel(
    msgClick: Int,
    private val mISyteNoCamera: ITuyaMqttCameraDeviceManager?
) : DevFunc(msgClick) {
    override fun getId(): String = "FuncRecordModel"

    override fun getNameResId(): Int = 0

    /**
     * If the device has an SD card record switch, the row shows only while that switch is on and
     * record mode is supported. Otherwise record mode support alone decides. Example: switch
     * supported but off gives false even if isSupportRecordModel is true. A null manager gives
     * false.
     */
    override fun isSupport(): Boolean {
        return (mISyteNoCamera?.run {
            if (isSupportSdCardRecordSwitch) {
                if (isSDCardRecordSwitch) {
                    isSupportRecordModel
                } else {
                    false
                }
            } else {
                isSupportRecordModel
            }
        } ?: run { false })
    }

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>>? {
        val dataList = mutableListOf<IDisplayableItem<*>>()
        // Only "1", "2" and "3" have labels. Any other value, or null, leaves the subtitle empty.
        val devModeMap = mapOf(
            "1" to (context.getString(R.string.ipc_sdcard_record_mode_event)),
            "2" to (context.getString(R.string.ipc_sdcard_record_mode_ctns)),
            "3" to (context.getString(R.string.ipc_record_mode_timing))
        )
        var subtitle = ""
        mISyteNoCamera?.run {
            val recordMode =
                mISyteNoCamera!!.queryValueByDPCode("record_mode", String::class.java)
            subtitle = devModeMap[recordMode] ?: ""
        }
        val item = DelegateUtil.generateCheckClickItem(
            id, context.getString(R.string.ipc_sdcard_record_mode_settings), subtitle,
            NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, true
        )
        dataList.add(item)
        return dataList
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean, handler: Handler) {
        // Sends MSG_RECORD_MODE for every operation type; id, type and status are not looked at.
        handler.sendEmptyMessage(CameraRecordSettingModel.MSG_RECORD_MODE)
    }
}
