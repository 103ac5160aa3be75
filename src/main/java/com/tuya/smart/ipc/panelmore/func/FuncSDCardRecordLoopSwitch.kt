/*
 * Shows the camera's loop-recording data point as a single switch row. isSupport decides whether
 * the row appears, getDisplayableItemClassType builds the row from the current record_loop value,
 * and onOperate publishes the toggled value and reports back through the caller's Handler. The
 * switch state is read from the device manager each time the row is built, not kept in this
 * object.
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
import com.tuya.smart.ipc.panelmore.model.StorageCardModel

class FuncSDCardRecordLoopSwitch(iSyteNoCamera: ITuyaMqttCameraDeviceManager) : DpFunc(iSyteNoCamera) {

    override fun getId(): String {
        return "FuncSDCardRecordLoopSwitch"
    }

    override fun getNameResId(): Int {
        return 0
    }

    override fun isSupport(): Boolean {
        // Begins with whether the device declares record_loop. Comparing the null-safe result to
        // true treats a missing manager or a missing answer as unsupported.
        var support = mISyteNoCamera?.querySupportByDPCode("record_loop") == true

        //如果此功能用了RecordSwitch这个dp点，需要取上这个开关
        if (mISyteNoCamera?.querySupportByDPCode("record_switch") == true) {
            // When record_switch exists, loop recording is offered only while that switch is on.
            // For example, if record_loop is supported but record_switch is false, the result is
            // false.
            val recordSwitch = mISyteNoCamera.queryValueByDPCode("record_switch", Boolean::class.java) == true
            support = recordSwitch && support
        }

        return support
    }

    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        val list = mutableListOf<IDisplayableItem<*>>()

        // A missing or non-Boolean value does not equal true, so the switch then shows as off.
        val loopOn = mISyteNoCamera.queryValueByDPCode("record_loop", Boolean::class.java) == true

        val loopSwitch = DelegateUtil.generateSwitchItem(
            id,
            getDescribe(context),
            NormaItem.LOCATE.SINGLE,
            loopOn
        )

        list.add(loopSwitch)

        return list
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean, handler: Handler) {
        // On both success and failure the Handler gets MSG_UPDATE_LIST first, then the matching
        // outcome message. So a list update is posted even when publishing fails.
        mISyteNoCamera.publishDP(
            "record_loop",
            status,
            object : IPublishDpsCallback{
                override fun onPublishDpsSuccess() {
                    handler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST)
                    handler.sendEmptyMessage(StorageCardModel.MSG_OPERATE_SUCC)
                }

                override fun onPublishDpsFail(errorCode: String, errorMsg: String) {
                    handler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST)
                    handler.sendEmptyMessage(StorageCardModel.MSG_OPERATE_FAIL)
                }
            }
        )
    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_settings_sd_record_loop)
    }

    public override fun getCurrentValue(): Any {
        return ""
    }
}
