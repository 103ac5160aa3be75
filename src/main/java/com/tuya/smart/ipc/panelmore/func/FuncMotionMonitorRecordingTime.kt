/*
 * Shows a clickable row for the recording duration. Its subtitle is the text at the device's
 * "ipc_recording_time" index in FuncSelectRecordingTime.rangeValueList. A click sends
 * MSG_RECORDING_TIME_CLICK to the handler so the change is handled elsewhere. TAG serves as the
 * id, which also prefixes the generated item id.
 */
package com.tuya.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler

import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.base.utils.DelegateUtil
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.camera.uiview.adapter.item.NormaItem
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.model.MotionMonitorModel

class FuncMotionMonitorRecordingTime(iSyteNoCamera: ITuyaMqttCameraDeviceManager) : DpFunc(iSyteNoCamera) {
    override fun getNameResId(): Int {
        return 0;
    }

    override fun getCurrentValue(): Any? {
        return "";
    }

    override fun getId(): String {
        // TAG sits in the companion object, so it can be referred to without an instance.
        return TAG
    }

    override fun getDescribe(context: Context?): String {
        val describes = context?.getString(R.string.ipc_recording_duration)
        return describes ?: ""
    }

    override fun isSupport(): Boolean {
        return mISyteNoCamera?.let {
            // without a dedicated alarm switch, motion detection has to be on
            if (!it.querySupportByDPCode("ipc_alarm_ind") && it.querySupportByDPCode("motion_switch")) {
                val motionSwitch =
                    it.queryValueByDPCode("motion_switch", Boolean::class.java)
                // Returns from isSupport. The row appears only when motion_switch reads exactly
                // true and ipc_recording_time is supported.
                return motionSwitch == true && it.querySupportByDPCode(
                    "ipc_recording_time"
                )
            }
            it.querySupportByDPCode("ipc_recording_time")
        } ?: false
    }

    override fun getDisplayableItemClassType(context: Context?): List<IDisplayableItem<Any>> {
        val datalist: MutableList<IDisplayableItem<Any>> = mutableListOf()
        // A null value leaves the list empty, so the row is not drawn.
        val currentValue = mISyteNoCamera?.queryValueByDPCode("ipc_recording_time", String::class.java)

        var currentValueTunnel = ""
        currentValue?.let {
            // A non-numeric value makes toInt throw, and nothing here catches it.
            // The value is an index into FuncSelectRecordingTime.rangeValueList, and an
            // out-of-range index leaves the subtitle empty.
            if (FuncSelectRecordingTime.rangeValueList.size>it.toInt() && it.toInt()>=0){
                // Example: current value "2" selects rangeValueList[2]. An index past the end
                // keeps the subtitle "".
                currentValueTunnel =  FuncSelectRecordingTime.rangeValueList[it.toInt()]

            }

            // The title comes from getDescribe, not from getNameResId, which is 0.
            datalist.add(
                DelegateUtil.generateCheckClickItem(id,
                    getDescribe(context),
                    currentValueTunnel,
                    NormaItem.LOCATE.MIDDLE,
                    CheckClickItem.CHECK_STATUS.NONE,
                    true)
            )
        }

        return datalist
    }

    override fun onOperate(
        id: String,
        type: ICameraFunc.OPERATE_TYPE?,
        status: Boolean,
        handler: Handler?
    ) {
        // Any non-click operate type does nothing.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK ) {
            handler?.sendEmptyMessage(MotionMonitorModel.MSG_RECORDING_TIME_CLICK)
        }
    }

    override fun dynamicTypeName(): String {
        return "cameraSettingMonitor_monitorRecordingTimeItem"
    }
    companion object {
        const val TAG = "FuncMotionMonitorRecordingTime"
    }
}
