/*
 * Shows one on/off switch row for the "ipc_parking_video" data point and writes a toggle back to
 * the device. isSupport decides whether the row appears at all. getDisplayableItemClassType builds
 * the switch from the label in getDescribe and the state in getCurrentValue. onOperate publishes
 * the new status and reports the outcome to the settings screen through the handler it is given.
 */
package com.tuya.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler

import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.base.utils.DelegateUtil
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.camera.uiview.adapter.item.NormaItem
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel

class FuncParkingVideoSwitch(iSyteNoCamera: ITuyaMqttCameraDeviceManager?) : DpFunc(iSyteNoCamera) {
    override fun getNameResId(): Int {
        // Returns 0 because the row label comes from getDescribe, not from a name resource.
        return 0
    }

    override fun getId(): String {
        return "FuncParkingVideoSwitch"
    }

    override fun isSupport(): Boolean {
        // A null manager short-circuits to false, so the !! can never throw here.
        return mISyteNoCamera != null && mISyteNoCamera!!.querySupportByDPCode("ipc_parking_video");
    }

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>>? {
        val dataList = mutableListOf<IDisplayableItem<*>>()
        // currentValue is Kotlin property syntax for getCurrentValue(), so the switch reflects the
        // device's value at build time.
        val item = DelegateUtil.generateSwitchItem(id, getDescribe(context), NormaItem.LOCATE.SINGLE, currentValue)
        dataList.add(item)
        return dataList
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean, handler: Handler) {
        // The boolean status from the switch is sent as the new value of the data point.
        mISyteNoCamera.publishDP("ipc_parking_video", status, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                // On success the handler gets the operate-success message first, then the
                // list-update message.
                handler.sendEmptyMessage(ICameraSettingModel.MSG_OPERATE_SUCC)
                handler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST)
            }

            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                // The error code and message are not forwarded; the handler only learns that the
                // operation failed.
                handler.sendEmptyMessage(ICameraSettingModel.MSG_OPERATE_FAIL)
            }
        })
    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_parking_mode_switch)
    }

    public override fun getCurrentValue(): Boolean {
        val result = mISyteNoCamera?.queryValueByDPCode("ipc_parking_video", Boolean::class.java)
        // Comparing with true maps a null result (no manager or no value) to false.
        return result == true
    }
}
