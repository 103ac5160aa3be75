/*
 * Adds one clickable "alarm sensitivity" row when the device supports "collision_sensitive". It
 * holds no value of its own: getCurrentValue returns an empty string, and no data point is
 * published. A click only sends MSG_COLLISION_SENSITIVE_CLICK to the handler, which leaves the
 * actual choice of level to whatever handles that message.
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
import com.tuya.smart.ipc.panelmore.model.CameraCollisionAlertModel

class FuncCollisionSensitive(iSyteNoCamera: ITuyaMqttCameraDeviceManager) : DpFunc(iSyteNoCamera) {

    companion object {
        const val TAG = "FuncCollisionSensitive"
    }

    override fun getNameResId(): Int {
        return 0
    }

    override fun getCurrentValue(): Any {
        return ""
    }

    override fun getId(): String {
        return "FuncCollisionSensitive"
    }

    override fun isSupport(): Boolean {
        // Comparing with true makes a null manager count as unsupported.
        return mISyteNoCamera?.querySupportByDPCode("collision_sensitive") == true
    }

    override fun getDisplayableItemClassType(context: Context?): List<IDisplayableItem<Any>> {
        val list = mutableListOf<IDisplayableItem<Any>>()
        // The cast is needed because the declared return type is List<IDisplayableItem<Any>>. The
        // row uses NONE check status, so it shows no tick.
        list.add(
            DelegateUtil.generateCheckClickItem(
                id,
                getDescribe(context),
                "",
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE,
                true
            ) as IDisplayableItem<Any>
        )
        return list
    }

    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler?) {
        // Only CLICK reacts, and every other operate type is ignored.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
            handler?.sendEmptyMessage(CameraCollisionAlertModel.MSG_COLLISION_SENSITIVE_CLICK)
        }
    }

    override fun getDescribe(context: Context?): String {
        // With a null context, orEmpty turns the label into an empty string.
        return context?.getString(R.string.ipc_alarm_sensitivity).orEmpty()
    }

}
