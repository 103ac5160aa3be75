/*
 * Shows a clickable row for the PIR alarm interval. Its subtitle is the interval text at the
 * device's current index in FuncSelectAlarmInterval.rangeValueList. A click only sends
 * MSG_ALARM_INTERVAL to the handler, and whatever handles that message does the actual selection.
 * The row title comes from getDescribe, while getNameResId returns 0 and getCurrentValue returns
 * "".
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

class FuncMotionMonitorAlarmInterval(iSyteNoCamera: ITuyaMqttCameraDeviceManager) : DpFunc(iSyteNoCamera) {
    override fun getNameResId(): Int {
        return 0;
    }

    override fun getCurrentValue(): Any? {
        return "";
    }

    override fun getId(): String {
        return "FuncMotionMonitorAlarmInterval"
    }

    override fun getDescribe(context: Context?): String {
        val describes = context?.getString(R.string.ipc_alarm_interval_set)
        return describes ?: ""
    }

    override fun isSupport(): Boolean {
        return mISyteNoCamera?.let {
            // without a dedicated alarm switch, motion detection has to be on
            if (!it.querySupportByDPCode("ipc_alarm_ind") && it.querySupportByDPCode("motion_switch")) {
                val motionSwitch =
                    it.queryValueByDPCode("motion_switch", Boolean::class.java)
                // This return exits isSupport itself, not just the let block. A false or null
                // motion_switch hides the row.
                return motionSwitch == true && it.querySupportByDPCode(
                    "pir_alarm_interval"
                )
            }
            it.querySupportByDPCode("pir_alarm_interval")
        } ?: false
    }

    override fun getDisplayableItemClassType(context: Context?): List<IDisplayableItem<Any>> {
        val datalist: MutableList<IDisplayableItem<Any>> = mutableListOf()
        // A null value adds no row and returns an empty list.
        val currentValue = mISyteNoCamera?.queryValueByDPCode("pir_alarm_interval", String::class.java)

        var currentValueTunnel = ""
        currentValue?.let {
            // A non-numeric value makes toInt throw, and nothing here catches it.
            // The value is an index into FuncSelectAlarmInterval.rangeValueList, and an
            // out-of-range index leaves the subtitle empty.
            if (FuncSelectAlarmInterval.rangeValueList.size>it.toInt() && it.toInt()>=0){
                // Example: a current value of "1" shows rangeValueList[1].
                currentValueTunnel =  FuncSelectAlarmInterval.rangeValueList[it.toInt()]
            }
            // getDescribe supplies the row title here, and the mapped interval is the subtitle.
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
        // Only clicks react. Other operate types, id and status are ignored.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK ) {
            handler?.sendEmptyMessage(MotionMonitorModel.MSG_ALARM_INTERVAL)
        }
    }

    override fun dynamicTypeName(): String {
        return "cameraSettingMonitor_monitorAlarmIntervalItem"
    }
}
