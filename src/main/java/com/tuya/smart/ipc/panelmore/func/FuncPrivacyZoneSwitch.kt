/*
 * Switch row that turns the privacy zone on and off through the "ipc_privacy_zone" data point.
 * isSupport checks that the device declares the data point. getDisplayableItemClassType reads its
 * current value to set the switch. onOperate publishes the new status and reports success or
 * failure through the handler. FuncPrivacyPolygonSetting shows its row only while this value is
 * true, so toggling here also decides whether the area editor is offered.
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
import com.tuya.smart.ipc.panelmore.model.CameraPrivacyZoneModel

class FuncPrivacyZoneSwitch(iSyteNoCamera: ITuyaMqttCameraDeviceManager) : DpFunc(iSyteNoCamera) {
    override fun getNameResId(): Int = 0

    /**
     * Not used to build the row; the switch state is read directly in getDisplayableItemClassType.
     */
    override fun getCurrentValue(): Any = ""

    override fun getId(): String = "FuncPrivacyZoneSwitch"

    override fun getDescribe(context: Context?): String =
        context?.getString(R.string.ipc_monitor_privacy_zone) ?: ""

    override fun isSupport(): Boolean {
        val isPrivacyZoneSupported =
                mISyteNoCamera?.querySupportByDPCode("ipc_privacy_zone")
        // Comparing with true turns a null manager into false.
        return isPrivacyZoneSupported == true
    }

    override fun getDisplayableItemClassType(context: Context?): List<IDisplayableItem<Any>>? {
        val dataList: MutableList<IDisplayableItem<Any>> = ArrayList()
        val isPrivacyZoneOpen =
                mISyteNoCamera?.queryValueByDPCode("ipc_privacy_zone", Boolean::class.java)
        val item = DelegateUtil.generateSwitchItem(
            id,
            getDescribe(context),
            NormaItem.LOCATE.SINGLE,
            isPrivacyZoneOpen == true
        )
        dataList.add(item as IDisplayableItem<Any>)
        return dataList
    }

    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler?) {
        mISyteNoCamera.publishDP("ipc_privacy_zone", status, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                // Unlike the parking switch, the list-update message is sent before
                // operate-success.
                handler?.sendEmptyMessage(CameraPrivacyZoneModel.MSG_UPDATE_LIST)
                handler?.sendEmptyMessage(CameraPrivacyZoneModel.MSG_OPERATE_SUCC)
            }

            override fun onPublishDpsFail(errorCode: String, errorMsg: String) {
                // The handler is nullable, so with no handler the failure is dropped silently.
                handler?.sendEmptyMessage(CameraPrivacyZoneModel.MSG_OPERATE_FAIL)
            }
        })
    }

}
