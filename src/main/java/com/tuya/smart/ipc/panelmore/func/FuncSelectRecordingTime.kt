/*
 * Shows the recording duration data point as a titled seek bar. Its stops are the duration labels
 * that the device's enum schema allows. getCurrentValue reads the stored value.
 * getDisplayableItemClassType maps the schema's range indices onto rangeValueList to build the
 * stops and the starting position. isSupport shows the feature only when ipc_recording_time
 * exists.
 */
package com.tuya.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler
import android.text.TextUtils

import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.base.utils.DelegateUtil
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem
import com.tuya.smart.ipc.camera.ui.R

class FuncSelectRecordingTime(iSyteNoCamera: ITuyaMqttCameraDeviceManager) :
    DpFunc(iSyteNoCamera) {

    companion object {
        const val ID = "FuncSelectRecordingTime"

        // 支持的区间，配置 0~6,表示不同的时间段。跟range对应上
        val rangeValueList = arrayOf("15s", "20s", "30s", "45s", "60s", "90s", "120s")
    }

    override fun getId() = ID

    override fun getDescribe(context: Context): String {
        return context.getString(nameResId)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {

        val list = mutableListOf<IDisplayableItem<*>>()

        // With no stored value, no rows are returned, not even the spacer.
        if (currentValue == null || TextUtils.equals("", "" + currentValue)) {
            return list
        }

        try {
            // Added before the schema checks, so each early return below yields a list that holds
            // only this spacer.
            list.add(SpaceItem())

            mISyteNoCamera?.let {
                val enumSchemaExBean = it.querySchemaPropertyByDPCode(
                    "ipc_recording_time",
                    EnumSchemaExBean::class.java
                ) ?: return list

                val indexList = enumSchemaExBean.range ?: return list

                val range = mutableListOf<String>()

                indexList.forEach {
                    // Indices outside 0..6 are dropped. For example, range "1","4","8" gives the
                    // stops "20s" and "60s".
                    if (rangeValueList.size > it.toInt() && it.toInt() >= 0) {
                        range.add(rangeValueList[it.toInt()])
                    }
                }
                if (range.isEmpty()) {
                    return list
                }

                // The stored index picks a label, and its place among the allowed stops is the
                // position. For example, value 4 with stops "20s","60s" gives 1. A label that is
                // not a stop gives -1. A non-numeric value or one above 6 throws, and the catch
                // returns the list as built so far.
                val index = range.indexOf(rangeValueList[currentValue.toString().toInt()])

                val seekBarWithTitleItem
                        = DelegateUtil.generateSeekBarWithTitleItem(id, getDescribe(context), index)
                // The maximum is the last stop index, so each allowed duration is one step on the
                // bar.
                seekBarWithTitleItem.setMax(range.size - 1)
                seekBarWithTitleItem.setValues(range)
                list.add(seekBarWithTitleItem)
            } ?: return list
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    override fun getCurrentValue(): Any? {
        return mISyteNoCamera?.queryValueByDPCode(
                "ipc_recording_time", String::class.java)
    }

    override fun onOperate(
        id: String,
        type: ICameraFunc.OPERATE_TYPE,
        status: Boolean,
        handler: Handler
    ) {
    }

    override fun getNameResId() = R.string.ipc_recording_duration_set

    override fun isSupport(): Boolean {
        return mISyteNoCamera?.querySupportByDPCode("ipc_recording_time") == true
    }
}
