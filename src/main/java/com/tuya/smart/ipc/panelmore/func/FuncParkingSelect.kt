/*
 * Supplies a clickable row that leads into the parking recording-method choice, shown only when
 * the device supports the "ipc_parking_select" DP code. The row has a localized label, no value
 * text and no check state. A click posts MSG_PARKING_SELECT_CLICK to the caller's Handler and
 * leaves the DP alone.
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
import com.tuya.smart.ipc.panelmore.model.CameraParkingModeModel

class FuncParkingSelect(iSyteNoCamera: ITuyaMqttCameraDeviceManager) :
    DpFunc(iSyteNoCamera) {
    companion object {
        /**
         * Also used as the row id, so clicks routed back by id reach this function.
         */
        const val TAG = "FuncParkingSelect"
    }

    override fun getId(): String {
        return TAG
    }

    override fun getNameResId(): Int {
        return 0
    }

    /**
     * Returns an empty label when the context is null.
     */
    override fun getDescribe(context: Context?): String {
        var content = context?.getString(R.string.ipc_recording_method)
        if (content == null) {
            content = ""
        }
        return content
    }

    override fun getCurrentValue(): Any {
        // This row holds no value of its own; the selected mode is not read here.
        return ""
    }

    override fun isSupport(): Boolean {
        // Reports unsupported when the device manager is null.
        return mISyteNoCamera?.querySupportByDPCode("ipc_parking_select") ?: false
    }

    override fun getDisplayableItemClassType(context: Context?): MutableList<IDisplayableItem<in Any>> {
        val dataList = ArrayList<IDisplayableItem<in Any>>()
        dataList.add(DelegateUtil.generateCheckClickItem(
                id,
                getDescribe(context),
               "",
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE, true
        ))
        return dataList
    }

    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler?) {
        // Only clicks that come with a handler post a message; other operation types are ignored.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK && handler != null) {
            handler.sendEmptyMessage(CameraParkingModeModel.MSG_PARKING_SELECT_CLICK)
        }
    }
}
