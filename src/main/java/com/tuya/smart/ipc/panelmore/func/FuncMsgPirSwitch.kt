/*
 * Wraps the doorbell_pir_switch data point as one switch row and publishes changes to it. Unlike
 * the push and notification switches, this row takes its checked state from getCurrentValue, so
 * changing that method changes what the UI shows. onOperate publishes the toggled status and
 * answers through the optional handler: MSG_UPDATE_LIST on success, MSG_OPERATE_FAIL on failure.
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
import com.tuya.smart.camera.uiview.view.ToastUtil
import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.model.CameraMsgPushModel

class FuncMsgPirSwitch(iSyteNoCamera: ITuyaMqttCameraDeviceManager?) :
    DpFunc(iSyteNoCamera) {

    companion object{
        private const val PIR_SWITCH_DPCODE = "doorbell_pir_switch"
    }

    override fun getId(): String {
        return "FuncMsgPirSwitch"
    }

    /**
     * Support depends only on whether the device reports the DP, and a null manager means
     * unsupported.
     */
    override fun isSupport(): Boolean =mISyteNoCamera?.querySupportByDPCode(PIR_SWITCH_DPCODE) == true

    override fun getNameResId(): Int {
        return 0
    }

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        val dataList = arrayListOf<IDisplayableItem<*>>()
        // getCurrentValue already yields a Boolean, so == true here maps it straight to the
        // checked state.
        dataList.add(
            DelegateUtil.generateSwitchItem(
                id,
                getDescribe(context),
                NormaItem.LOCATE.SINGLE,
                getCurrentValue() == true
            ).apply {
                this.setNotSynchronized(mISyteNoCamera?.isNotDPSynchronized(PIR_SWITCH_DPCODE) == true)
            }
        )
        return dataList
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean, handler: Handler?) {
        mISyteNoCamera?.publishDP(
            PIR_SWITCH_DPCODE, status, object : IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    handler?.sendEmptyMessage(CameraMsgPushModel.MSG_UPDATE_LIST)
                    // The sync state is read after the publish, so a device that has not yet
                    // applied the value triggers the wake-up reminder toast.
                    if (mISyteNoCamera?.isNotDPSynchronized(PIR_SWITCH_DPCODE) == true) {
                        ToastUtil.showToast(AppUtils.getContext(), AppUtils.getContext().resources.getString(R.string.ipc_wake_up_reminder))
                    }
                }

                override fun onPublishDpsFail(errorCode: String, errorMsg: String) {
                    handler?.sendEmptyMessage(CameraMsgPushModel.MSG_OPERATE_FAIL)
                }
            })
    }

    override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_pir_switch)
    }

    /**
     * Never returns null: a missing manager or value gives false.
     */
    public override fun getCurrentValue(): Any? {
        return mISyteNoCamera?.queryValueByDPCode(PIR_SWITCH_DPCODE, Boolean::class.java) == true
    }
}
