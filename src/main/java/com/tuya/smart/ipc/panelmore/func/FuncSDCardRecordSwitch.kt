/*
 * Shows the camera's SD card recording on/off data point as a spacer followed by one switch row.
 * The row exists only when the device declares record_switch. Its checked state comes from the
 * manager's isSDCardRecordSwitch. Toggling it publishes the new value and posts the result to the
 * caller's Handler.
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
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel
import com.tuya.smart.ipc.panelmore.model.StorageCardModel

class FuncSDCardRecordSwitch(iSyteNoCamera: ITuyaMqttCameraDeviceManager) : DpFunc(iSyteNoCamera) {

    override fun getId(): String {
        return "FuncSDCardRecordSwitch"
    }

    override fun getNameResId(): Int {
        return 0
    }

    override fun isSupport(): Boolean {
        // Only checks that the data point is declared, not its value. The loop-recording switch is
        // the one that also depends on this value being true.
        return mISyteNoCamera?.querySupportByDPCode("record_switch") == true
    }

    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        val list = mutableListOf<IDisplayableItem<*>>()
        // The returned list always has exactly two entries: this spacer, then the switch.
        list.add(SpaceItem())
        val switchItem = DelegateUtil.generateSwitchItem(
            id,
            getDescribe(context),
            NormaItem.LOCATE.SINGLE,
            mISyteNoCamera.isSDCardRecordSwitch
        )

        list.add(switchItem)
        return list
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean, handler: Handler) {
        // Success and failure both post MSG_UPDATE_LIST before their outcome message, so the
        // Handler is asked to update the list in either case.
        mISyteNoCamera.publishDP(
            "record_switch",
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
        return context.getString(R.string.ipc_sdcard_record_switch)
    }

    public override fun getCurrentValue(): Any {
        return ""
    }
}
