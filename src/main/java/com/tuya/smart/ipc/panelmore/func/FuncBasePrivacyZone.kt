/*
 * Adds a privacy zone row to the camera settings. The click message id is handed to DevFunc, and
 * the row counts as supported only when the camera manager reports the ipc_privacy_zone DP code.
 * Its one CheckClickItem takes the inherited id, the resolved name string, middle position and
 * check status NONE.
 */
package com.tuya.smart.ipc.panelmore.func

import android.content.Context
import com.tuya.smart.camera.base.func.DevFunc
import com.tuya.smart.camera.base.utils.DelegateUtil
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.camera.uiview.adapter.item.NormaItem
import com.tuya.smart.ipc.camera.ui.R

class FuncBasePrivacyZone(val mMsgClick: Int, val mTuyaCamera: ITuyaMqttCameraDeviceManager?) : DevFunc(mMsgClick) {

    /**
     * The list always holds this single row.
     */
    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        val dataList = mutableListOf<IDisplayableItem<*>>()
        val item: CheckClickItem = DelegateUtil.generateCheckClickItem(
            id,
            context.getString(nameResId),
            "",
            NormaItem.LOCATE.MIDDLE,
            CheckClickItem.CHECK_STATUS.NONE,
            true
        )
        dataList.add(item as IDisplayableItem<*>)
        return dataList
    }

    override fun isSupport(): Boolean {
        // A null camera manager yields false instead of a query.
        return mTuyaCamera?.querySupportByDPCode("ipc_privacy_zone") == true
    }

    override fun getNameResId(): Int {
        return R.string.ipc_privacy_zone_set
    }

    override fun dynamicTypeName(): String {
        return "CameraSetting_privacyZone"
    }
}
