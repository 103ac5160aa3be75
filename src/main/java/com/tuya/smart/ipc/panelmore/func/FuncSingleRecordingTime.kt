/*
 * Turns the device's "recording_time" enum data point into check items for one-, two- and
 * three-minute clip lengths, and publishes the chosen value back. getDisplayableItemClassType
 * builds one item per schema range value. Each item's id is getId() plus that raw value, and the
 * item whose value equals getCurrentValue() is checked. onOperate later strips that prefix from
 * the clicked item's id to get the value to publish, so both methods depend on the same id format.
 */
package com.tuya.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.base.utils.DelegateUtil
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.camera.uiview.adapter.item.NormaItem
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel

class FuncSingleRecordingTime(camera: ITuyaMqttCameraDeviceManager?) : DpFunc(camera) {

    override fun getId(): String = "FuncSingleRecordingTime"

    override fun getNameResId(): Int = 0

    override fun isSupport(): Boolean = mISyteNoCamera.querySupportByDPCode("recording_time")

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        // Labels are looked up by value minus one, so the range value "1" maps to the first label
        // and "3" to the third.
        val nameArray = arrayListOf<String>().apply {
            add(context.getString(R.string.ipc_time_1_minute))
            add(context.getString(R.string.ipc_time_2_minutes))
            add(context.getString(R.string.ipc_time_3_minutes))
        }
        val data = mutableListOf<IDisplayableItem<*>>()

        data.add(SpaceItem())
        //获取取值范围
        mISyteNoCamera?.querySchemaPropertyByDPCode("recording_time", EnumSchemaExBean::class.java)?.range?.forEach{ dpValue ->
             val item = dpValue.toString()
            try {
                // Only values 1 to 3 get an item, so "0" or "4" is skipped. A non-numeric value
                // throws from toInt, is caught below, and is skipped too.
                if (nameArray.size > dpValue.toInt() - 1 && dpValue.toInt() - 1 >= 0) {
                    val checkItem = DelegateUtil.generateCheckItem(getId() + item, nameArray[dpValue.toInt() - 1], NormaItem.LOCATE.MIDDLE, item == getCurrentValue())
                    data.add(checkItem)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return data
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler?) {
        // For the id "FuncSingleRecordingTime2" this yields "2", the raw range value that was
        // appended when the item was built.
        val value = id.substring(getId().length, id.length)
        mISyteNoCamera?.publishDP("recording_time", value, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                // A successful publish asks the settings screen to rebuild its list so the new
                // check mark shows. A failed publish sends no message.
                handler?.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST)
            }

            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {

            }

        })
    }

    override fun getDescribe(context: Context): String? = context.getString(R.string.ipc_single_recording_time) ?: ""

    override fun getCurrentValue(): String? = mISyteNoCamera?.queryValueByDPCode("recording_time", String::class.java)
}
