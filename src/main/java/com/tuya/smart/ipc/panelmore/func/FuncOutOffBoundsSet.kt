/*
 * Supplies the settings entry for the cross-line detection area, shown only when the device
 * reports the "out_off_bounds_set" DP code. The entry is one clickable row with a localized label
 * and a modify action text. A click changes no DP here. It posts MSG_OUT_OFF_BOUNDS_CLICK to the
 * caller's Handler, and the hosting model handles the rest.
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
import com.tuya.smart.ipc.panelmore.activity.CameraOutOffBoundsModel

class FuncOutOffBoundsSet(iSyteNoCamera: ITuyaMqttCameraDeviceManager) :
    DpFunc(iSyteNoCamera) {
    companion object {
        /**
         * Also used as the row id, so the id handed back to onOperate matches this function.
         */
        const val TAG = "FuncOutOffBoundsSet"
    }

    override fun getId(): String {
        return TAG
    }

    override fun getNameResId(): Int {
        return 0
    }

    /**
     * Falls back to an empty string when no context is given, so the row label is not null.
     */
    override fun getDescribe(context: Context?): String {
        var content = context?.getString(R.string.ipc_cross_line_detection_area)
        if (content == null) {
            content = ""
        }
        return content
    }

    override fun getCurrentValue(): Any {
        // The row carries no DP state, so it reports an empty value.
        return ""
    }

    override fun isSupport(): Boolean {
        // Reports unsupported when the device manager is null.
        return mISyteNoCamera?.querySupportByDPCode("out_off_bounds_set") ?: false
    }

    override fun getDisplayableItemClassType(context: Context?): MutableList<IDisplayableItem<in Any>> {
        return arrayListOf(
            DelegateUtil.generateCheckClickItem(
                id,
                getDescribe(context),
                context?.getString(R.string.ipc_modify),
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE, true
            )
        )
    }

    /**
     * Only CLICK operations that come with a handler have any effect; all other calls are ignored.
     */
    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler?) {
        if (type == ICameraFunc.OPERATE_TYPE.CLICK && handler != null) {
            handler.sendEmptyMessage(CameraOutOffBoundsModel.MSG_OUT_OFF_BOUNDS_CLICK)
        }
    }


}
