/*
 * Supplies a movement event sensitivity row when the camera reports the ipc_cv_sensitive DP code.
 * The row is one CheckClickItem whose id is TAG and whose label comes from getDescribe. A click on
 * it only posts MSG_CV_SENSITIVE_CLICK to the handler the caller passes in, so the response lies
 * with whoever owns that handler.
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

class FuncCVSensitive(iSyteNoCamera: ITuyaMqttCameraDeviceManager) : DpFunc(iSyteNoCamera) {
    companion object {
        /**
         * Also returned by getId, so it becomes the id of the generated row.
         */
        const val TAG = "FuncCVSensitive"
    }

    override fun getNameResId(): Int {
        // No resource id is used; the label comes from getDescribe instead.
        return 0
    }

    override fun getCurrentValue(): Any {
        return ""
    }

    override fun getId(): String {
        return TAG
    }

    override fun getDescribe(context: Context?): String {
        // Without a context the label is an empty string.
        return context?.getString(R.string.ipc_movement_event_sensitivity) ?: ""
    }

    override fun isSupport(): Boolean {
        return mISyteNoCamera?.querySupportByDPCode("ipc_cv_sensitive") == true
    }

    override fun getDisplayableItemClassType(context: Context?): List<IDisplayableItem<Any>> {
        val dataList = mutableListOf<IDisplayableItem<Any>>()
        val item: CheckClickItem = DelegateUtil.generateCheckClickItem(
            id,
            getDescribe(context),
            "",
            NormaItem.LOCATE.MIDDLE,
            CheckClickItem.CHECK_STATUS.NONE,
            true
        )
        // The CheckClickItem is cast to the list's element type without a check.
        @Suppress("UNCHECKED_CAST")
        dataList.add(item as IDisplayableItem<Any>)
        return dataList
    }

    /**
     * Only a CLICK with a non-null handler has an effect; CHECK operations, the id and the status
     * flag are ignored.
     */
    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler?) {
        if (ICameraFunc.OPERATE_TYPE.CLICK == type && handler != null) {
            handler.sendEmptyMessage(CameraParkingModeModel.MSG_CV_SENSITIVE_CLICK)
        }
    }

}
