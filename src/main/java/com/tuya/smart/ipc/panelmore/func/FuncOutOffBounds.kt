/*
 * Adds a clickable row for cross-line detection that passes the click to the hosting model instead
 * of writing any data point. isSupport uses three DPs to decide whether the row appears.
 * getDisplayableItemClassType builds the row with no check state, and onOperate forwards only
 * click events to the handler as MSG_OUT_OFF_BOUNDS_CLICK.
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
import com.tuya.smart.ipc.panelmore.model.MotionMonitorModel

class FuncOutOffBounds(iSyteNoCamera: ITuyaMqttCameraDeviceManager) : DpFunc(iSyteNoCamera) {

    companion object {
        const val TAG = "FuncOutOffBounds"
    }

    override fun getNameResId(): Int = 0

    override fun getCurrentValue(): Any = ""

    override fun getId(): String = TAG

    /**
     * A null context gives an empty title rather than failing.
     */
    override fun getDescribe(context: Context?): String =
        context?.getString(R.string.ipc_cross_line_detection_switch) ?: ""


    // Without the alarm indicator the motion switch also has to be on
    override fun isSupport(): Boolean = mISyteNoCamera?.let { syteNoCamera ->
        if (!syteNoCamera.querySupportByDPCode("ipc_alarm_ind")
            && syteNoCamera.querySupportByDPCode("motion_switch")
        ) {
            // Example: with no ipc_alarm_ind, motion_switch supported but off, and out_off_bounds
            // supported, the result is false; turning motion_switch on makes it true.
            syteNoCamera.queryValueByDPCode("motion_switch", Boolean::class.java) == true
                    && syteNoCamera.querySupportByDPCode("out_off_bounds")
        } else {
            // When ipc_alarm_ind exists, or motion_switch is unsupported, only out_off_bounds
            // support counts. A null manager falls through to false.
            syteNoCamera.querySupportByDPCode("out_off_bounds")
        }
    } ?: false


    override fun getDisplayableItemClassType(context: Context?): List<IDisplayableItem<Any>> {
        // CHECK_STATUS.NONE with an empty subtitle shows the row as a plain entry whose state is
        // not tied to any DP value.
        return arrayListOf(
            DelegateUtil.generateCheckClickItem(
                id,
                getDescribe(context),
                "",
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE,
                true
            )
        )
    }

    override fun onOperate(
        id: String?,
        type: ICameraFunc.OPERATE_TYPE?,
        status: Boolean,
        handler: Handler?
    ) {
        // Any other operate type, including null, is ignored, and status is never used.
        when (type) {
            ICameraFunc.OPERATE_TYPE.CLICK -> {
                handler?.sendEmptyMessage(MotionMonitorModel.MSG_OUT_OFF_BOUNDS_CLICK)
            }
            else -> {}
        }
    }
}
