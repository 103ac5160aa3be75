/*
 * Builds a check list of parking collision sensitivity levels from the enum DP
 * "parking_sensitive". Each numeric value in the schema range is mapped 1-based onto three
 * localized level labels. Each check item's id is this function's id with the raw value appended,
 * and onOperate cuts that suffix back out to publish it. A successful publish asks the hosting
 * model to rebuild the list; a failed one is ignored.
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

class FuncParkingSensitiveCheck(iSyteNoCamera: ITuyaMqttCameraDeviceManager?) :
    DpFunc(iSyteNoCamera) {

    override fun getId(): String {
        return "FuncParkingSensitiveCheck"
    }

    override fun getNameResId(): Int {
        return 0
    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.parking_collision_event_sensitivity)
    }

    public override fun getCurrentValue(): String? {
        // Null when the manager is null or the DP is unset, so then no level is checked.
        return mISyteNoCamera?.queryValueByDPCode("parking_sensitive", String::class.java)
    }

    override fun isSupport(): Boolean {
        return mISyteNoCamera.querySupportByDPCode("parking_sensitive")
    }

    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        // A range value v picks label v-1, so these three labels must stay in the device's enum
        // order.
        val shakeRecordMode = arrayListOf(context.getString(R.string.ipc_settings_status_low),
            context.getString(R.string.ipc_settings_status_mid), context.getString(R.string.ipc_settings_status_high))//低、中、高

        val dataList = ArrayList<IDisplayableItem<*>>()
        // Leading spacer; if the schema or its range is missing, it is the only item returned.
        dataList.add(SpaceItem())
        val obj = mISyteNoCamera?.querySchemaPropertyByDPCode("parking_sensitive", EnumSchemaExBean::class.java)
        obj?.let { bean ->
            val ranges = bean.range
            ranges?.let { range ->
                for (numStr in range) {
                    // The raw value forms the item id suffix and is compared against the current
                    // DP string.
                    val num = numStr.toString()
                    // A non-numeric range entry makes parseInt throw; it is logged and skipped
                    // without stopping the loop.
                    try {
                        val size = shakeRecordMode.size
                        // For example, "3" gives index 2, the third label; "0" or "5" fall outside
                        // 0 until 3 and get no item.
                        if (Integer.parseInt(numStr) - 1 in 0 until size) {
                            dataList.add(DelegateUtil.generateCheckItem(
                                    id + num,
                                    shakeRecordMode[Integer.parseInt(numStr) - 1],
                                    NormaItem.LOCATE.MIDDLE,
                                    num == currentValue))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                return dataList
            }
        }
        return dataList
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE?, checkStatus: Boolean, handler: Handler?) {
        // For example, the id "FuncParkingSensitiveCheck1" yields "1", which is published as the
        // new DP value.
        val action = id.substring(this.id.length, id.length)
        mISyteNoCamera?.publishDP("parking_sensitive", action, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
               handler?.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST)
            }
            // On failure no message is sent and the checked item stays unchanged.
            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
            }

        })
    }
}
