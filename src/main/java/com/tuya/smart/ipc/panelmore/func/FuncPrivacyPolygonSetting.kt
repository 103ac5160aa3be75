/*
 * Adds a clickable "modify" row for editing the privacy zone area and forwards taps on it to the
 * privacy-zone screen. The row appears only while the "ipc_privacy_zone" value reads true, so it
 * follows FuncPrivacyZoneSwitch's state. onOperate writes no data point.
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
import com.tuya.smart.ipc.panelmore.model.CameraPrivacyZoneModel

class FuncPrivacyPolygonSetting(iSyteNoCamera: ITuyaMqttCameraDeviceManager) : DpFunc(iSyteNoCamera) {
    override fun getNameResId(): Int = 0

    /**
     * The row carries no state, so the current value is an empty string.
     */
    override fun getCurrentValue(): Any = ""

    override fun getId(): String = "FuncPrivacyPolygonSetting"

    /**
     * A null context gives an empty label instead of throwing.
     */
    override fun getDescribe(context: Context?): String =
        context?.getString(R.string.ipc_privacy_zone_set) ?: ""

    override fun isSupport(): Boolean {
        val isSetPrivacyZoneSupported = mISyteNoCamera?.queryValueByDPCode("ipc_privacy_zone",
                Boolean::class.java)
        // This reads the data point's value, not just its support, so a null or false value hides
        // the row.
        return isSetPrivacyZoneSupported == true
    }

    override fun getDisplayableItemClassType(context: Context?): List<IDisplayableItem<Any>>? {
        val dataList: MutableList<IDisplayableItem<Any>> = ArrayList()
        val item = DelegateUtil.generateCheckClickItem(
            id,
            getDescribe(context),
            context?.getString(R.string.ipc_modify),
            NormaItem.LOCATE.MIDDLE,
            CheckClickItem.CHECK_STATUS.NONE,
            true
        )
        // The cast is unchecked and only widens the generic type to fit the list.
        dataList.add(item as IDisplayableItem<Any>)
        return dataList
    }

    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler?) {
        // Only CLICK is acted on; any other operation type, including a null one, is ignored.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
            handler?.sendEmptyMessage(CameraPrivacyZoneModel.MSG_PRIVACY_POLYGON_SETTING_CLICK)
        }
    }
}
