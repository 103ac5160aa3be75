/*
 * Describes one clickable row for any enum data point, named by dpCode. The row title comes from
 * nameResId, and the subtitle is the label that enumMap gives for the device's current value.
 * Whether the row is shown depends on dpCode support, and the click message id goes to DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func

import android.content.Context

import com.tuya.smart.camera.base.func.DevFunc
import com.tuya.smart.camera.base.utils.DelegateUtil
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.camera.uiview.adapter.item.NormaItem

class FuncCommonEnumItem(mMsgClick: Int,
                         private val mTuyaCamera: ITuyaMqttCameraDeviceManager?,
                         private val nameResId: Int,
                         private val dpCode: String,
                         private val enumMap: Map<String, String>,
                         private val dynamicTypeName: String,
) :
    DevFunc(mMsgClick) {
    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        val dataList: MutableList<IDisplayableItem<*>> = mutableListOf()
        // The single row has no check state and carries the current value's label as its subtitle.
        dataList.add(
            DelegateUtil.generateCheckClickItem(id,
                context.getString(nameResId),
                getDescribe(context),
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE,
                true))
        return dataList
    }

    override fun isSupport(): Boolean {
        // A null manager makes the row unsupported.
        return mTuyaCamera?.querySupportByDPCode(dpCode) ?: false
    }

    override fun getNameResId(): Int {
        return nameResId
    }

    fun getDescribe(context: Context): String {
        // Example: with enumMap {"0" to "Low"} and current value "0", this returns "Low". A null
        // value, or one missing from the map, gives "". The context parameter is not used.
        return enumMap[mTuyaCamera?.queryValueByDPCode(dpCode, String::class.java)] ?: ""
    }

    override fun dynamicTypeName(): String {
        return dynamicTypeName
    }
}
