/*
 * Supplies a clickable row for parking collision event sensitivity, shown only when the device
 * supports the "parking_sensitive" DP code. The row has an empty value text and no check state. A
 * click posts MSG_PARKING_SENSITIVE_CLICK to the caller's Handler and publishes nothing.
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

class FuncParkingSensitive(iSyteNoCamera: ITuyaMqttCameraDeviceManager) :
    DpFunc(iSyteNoCamera) {
    companion object {
        /**
         * Serves as the row id as well, so the click routed back by id matches.
         */
        const val TAG = "FuncParkingSensitive"
    }

    override fun getId(): String {
        return TAG
    }

    override fun getNameResId(): Int {
        return 0
    }

    /**
     * Returns an empty label when no context is available.
     */
    override fun getDescribe(context: Context?): String {
        var content = context?.getString(R.string.parking_collision_event_sensitivity)
        if (content == null) {
            content = ""
        }
        return content
    }

    override fun getCurrentValue(): Any {
        // No sensitivity value is read or shown on this row.
        return ""
    }

    override fun isSupport(): Boolean {
        // Reports unsupported when the device manager is null.
        return mISyteNoCamera?.querySupportByDPCode("parking_sensitive") ?: false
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
        // Only CLICK operations with a non-null handler post a message; anything else is a no-op.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK && handler != null) {
            handler.sendEmptyMessage(CameraParkingModeModel.MSG_PARKING_SENSITIVE_CLICK)
        }
    }
}
