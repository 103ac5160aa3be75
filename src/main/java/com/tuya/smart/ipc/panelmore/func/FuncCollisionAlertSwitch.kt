/*
 * Shows one switch row for the boolean "ipc_collision_alert" data point and publishes the switch's
 * new state as given. The row's id is getId(), and its on/off state comes from getCurrentValue.
 * After a publish, the handler gets MSG_OPERATE_SUCC followed by MSG_UPDATE_LIST on success, or
 * only MSG_OPERATE_FAIL on failure.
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

class FuncCollisionAlertSwitch(iSyteNoCamera: ITuyaMqttCameraDeviceManager?) : DpFunc(iSyteNoCamera) {
    override fun getId(): String {
        return "FuncCollisionAlertSwitch"
    }

    override fun getNameResId(): Int {
        return 0
    }

    public override fun getCurrentValue(): Boolean {
        // Comparing with true turns a missing manager or a missing value into off.
        return mISyteNoCamera?.queryValueByDPCode("ipc_collision_alert", Boolean::class.java) == true
    }

    override fun isSupport(): Boolean {
        return mISyteNoCamera != null && mISyteNoCamera!!.querySupportByDPCode("ipc_collision_alert")
    }

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        val list = mutableListOf<IDisplayableItem<*>>()
        list.add(
            DelegateUtil.generateSwitchItem(
                id,
                getDescribe(context), NormaItem.LOCATE.SINGLE, currentValue
            )
        )
        return list
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean, handler: Handler) {
        // status is the toggled state from the row and is sent as a Boolean, not as a string.
        mISyteNoCamera.publishDP("ipc_collision_alert", status, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                handler.sendEmptyMessage(ICameraSettingModel.MSG_OPERATE_SUCC)
                handler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST)
            }

            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                // Without MSG_UPDATE_LIST the list is not rebuilt here, and the switch shows
                // whatever state the row already holds.
                handler.sendEmptyMessage(ICameraSettingModel.MSG_OPERATE_FAIL)
            }
        })
    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_collision_alarm)
    }
}
