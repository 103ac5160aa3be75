/*
 * Builds the settings rows for the "ipc_cv_sensitive" data point and writes the chosen level back
 * to the device. getDisplayableItemClassType reads the enum schema's range and turns each allowed
 * value into a check item with a low, mid or high label, ticking the one equal to getCurrentValue.
 * Each item id is getId() followed by the raw range value, and onOperate relies on that when it
 * strips the prefix to recover the value it publishes. When a publish succeeds, the handler gets
 * MSG_UPDATE_LIST so the list is rebuilt.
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

class FuncCVSensitiveCheck(iSyteNoCamera: ITuyaMqttCameraDeviceManager?) : DpFunc(iSyteNoCamera) {
    override fun getId(): String {
        return "FuncCVSensitiveCheck"
    }

    override fun getNameResId(): Int {
        return 0
    }

    public override fun getCurrentValue(): String? {
        return mISyteNoCamera?.queryValueByDPCode("ipc_cv_sensitive", String::class.java)
    }

    override fun isSupport(): Boolean {
        return mISyteNoCamera.querySupportByDPCode("ipc_cv_sensitive")
    }

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        val checkArray = arrayListOf(
            context.getString(R.string.ipc_settings_status_low),
            context.getString(R.string.ipc_settings_status_mid),
            context.getString(R.string.ipc_settings_status_high)
        )
        val list = mutableListOf<IDisplayableItem<*>>()
        // The spacer is added first and always, so the list still holds one item when the schema
        // or its range is missing.
        list.add(SpaceItem())
        val value = mISyteNoCamera?.querySchemaPropertyByDPCode("ipc_cv_sensitive", EnumSchemaExBean::class.java)
        if (value != null) {
            val range = value.range
            if (range != null) {
                for (item in range) {
                    val valueStr = item.toString()
                    try {
                        val len1 = checkArray.size
                        // range values are 1-based positions in checkArray
                        val len = item.toInt() - 1
                        // For example, range value "2" gives index 1 and the mid label, while "4"
                        // fails this bounds check and is skipped. A non-numeric value makes toInt
                        // throw, and the catch below skips it too.
                        if (len in 0 until len1) {
                            var check = false
                            // This compares the raw range string with the device's current value,
                            // which is queried again for every item.
                            if (valueStr == currentValue) {
                                check = true
                            }
                            list.add(
                                DelegateUtil.generateCheckItem(
                                    getId() + valueStr,
                                    checkArray.get(item.toInt() - 1),
                                    NormaItem.LOCATE.MIDDLE, check
                                )
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return list
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler?) {
        // For example, id "FuncCVSensitiveCheck2" yields "2", which is published unchanged.
        val value = id.substring(getId().length, id.length)
        mISyteNoCamera?.publishDP("ipc_cv_sensitive", value, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                handler?.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST)
            }

            // The failure path sends no message, so the list is not rebuilt.
            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
            }
        })
    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_movement_event_sensitivity)
    }

}
