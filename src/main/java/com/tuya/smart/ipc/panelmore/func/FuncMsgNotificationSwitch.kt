/*
 * Exposes the ipc_doorbell_message data point as a single on/off switch item.
 * getDisplayableItemClassType reads the DP's current boolean and its sync state from the device
 * manager to set up the switch. onOperate publishes the new status and reports back through the
 * handler: MSG_UPDATE_LIST on success and MSG_OPERATE_FAIL on failure, so the caller's handler
 * drives the redraw.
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

class FuncMsgNotificationSwitch(iSyteNoCamera: ITuyaMqttCameraDeviceManager?) :
    DpFunc(iSyteNoCamera) {

    companion object {
        private const val NOTIFICATION_SWITCH_DPCODE = "ipc_doorbell_message"
    }

    override fun getId(): String {
        return "FuncMsgNotificationSwitch"
    }

    override fun isSupport(): Boolean =
        mISyteNoCamera?.querySupportByDPCode(NOTIFICATION_SWITCH_DPCODE) == true


    override fun getNameResId(): Int {
        return 0
    }

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        val dataList = arrayListOf<IDisplayableItem<*>>()
        // A null manager and a missing value both show the switch as off, since only an exact true
        // passes the == true test.
        dataList.add(
            DelegateUtil.generateSwitchItem(
                id, getDescribe(
                    context
                ), NormaItem.LOCATE.SINGLE,
                mISyteNoCamera?.queryValueByDPCode(NOTIFICATION_SWITCH_DPCODE, Boolean::class.java) == true
            ).apply {
                this.setNotSynchronized(mISyteNoCamera?.isNotDPSynchronized(NOTIFICATION_SWITCH_DPCODE) == true)
            }
        )
        return dataList
    }

    override fun onOperate(
        id: String,
        type: ICameraFunc.OPERATE_TYPE,
        status: Boolean,
        handler: Handler?
    ) {
        // status is the switch's new position and is published as a boolean. When the manager is
        // null nothing is sent, and the handler gets no message either.
        mISyteNoCamera?.publishDP(
            NOTIFICATION_SWITCH_DPCODE, status, object : IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    handler?.sendEmptyMessage(CameraMsgPushModel.MSG_UPDATE_LIST)
                    // The reminder toast uses the application context from AppUtils, so it does
                    // not depend on the handler being present.
                    if (mISyteNoCamera?.isNotDPSynchronized(NOTIFICATION_SWITCH_DPCODE) == true) {
                        ToastUtil.showToast(
                            AppUtils.getContext(),
                            AppUtils.getContext().resources.getString(R.string.ipc_wake_up_reminder)
                        )
                    }
                }

                override fun onPublishDpsFail(errorCode: String, errorMsg: String) {
                    handler?.sendEmptyMessage(CameraMsgPushModel.MSG_OPERATE_FAIL)
                }
            }
        )
    }

    override fun getDescribe(context: Context): String =
        context.getString(R.string.ipc_notification)

    /**
     * Always returns a non-null Boolean, false when the manager is null or the value is absent.
     */
    public override fun getCurrentValue(): Any? {
        return mISyteNoCamera?.queryValueByDPCode(NOTIFICATION_SWITCH_DPCODE, Boolean::class.java) == true
    }

}
