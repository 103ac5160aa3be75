/*
 * Presents the ipc_doorbell_push data point as a single switch and publishes the user's toggle to
 * the device. When the list is built, the row reads the DP's boolean and its sync state directly
 * from the device manager. onOperate sends the new status and signals the handler with
 * MSG_UPDATE_LIST or MSG_OPERATE_FAIL. getCurrentValue plays no part in building the row.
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

class FuncMsgPushSwitch(iSyteNoCamera: ITuyaMqttCameraDeviceManager?) :
    DpFunc(iSyteNoCamera) {
    companion object{
        private const val PUSH_SWITCH_DPCODE = "ipc_doorbell_push"
    }

    override fun getId(): String {
        return "FuncMsgPushSwitch"
    }

    override fun isSupport(): Boolean =mISyteNoCamera?.querySupportByDPCode(PUSH_SWITCH_DPCODE) == true

    override fun getNameResId(): Int {
        return 0
    }

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        val dataList = arrayListOf<IDisplayableItem<*>>()
        // The checked state is true only if the DP value is exactly true, so a null manager or
        // value shows the switch off; the not-synchronized flag is set the same way.
        dataList.add(
            DelegateUtil.generateSwitchItem(
                id,
                getDescribe(context),
                NormaItem.LOCATE.SINGLE,
                mISyteNoCamera?.queryValueByDPCode(PUSH_SWITCH_DPCODE, Boolean::class.java) == true
            ).apply {
                this.setNotSynchronized(mISyteNoCamera?.isNotDPSynchronized(PUSH_SWITCH_DPCODE) == true)
            }
        )
        return dataList
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean, handler: Handler?) {
        // The id and type arguments are ignored, and only status is published.
        mISyteNoCamera?.publishDP(
            PUSH_SWITCH_DPCODE, status, object : IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    handler?.sendEmptyMessage(CameraMsgPushModel.MSG_UPDATE_LIST)
                    // After success, a DP the device has not yet synchronized produces the wake-up
                    // reminder toast in addition to the list refresh.
                    if (mISyteNoCamera?.isNotDPSynchronized(PUSH_SWITCH_DPCODE) == true) {
                        ToastUtil.showToast(AppUtils.getContext(), AppUtils.getContext().resources.getString(R.string.ipc_wake_up_reminder))
                    }
                }

                override fun onPublishDpsFail(errorCode: String, errorMsg: String) {
                    handler?.sendEmptyMessage(CameraMsgPushModel.MSG_OPERATE_FAIL)
                }
            })
    }

    override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_bell_push)
    }

    /**
     * Returns an empty string regardless of the DP, and the switch row above does not read this
     * value.
     */
    override fun getCurrentValue(): Any? {
        return ""
    }
}
