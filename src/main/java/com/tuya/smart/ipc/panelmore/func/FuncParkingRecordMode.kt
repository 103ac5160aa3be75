/*
 * Builds a check list of recording modes from the enum DP "ipc_parking_select". The schema's range
 * gives numeric strings, and each is mapped 1-based onto three localized labels. Each check item's
 * id is this function's id with the raw value appended. onOperate strips that prefix again to get
 * the value it publishes. A successful publish asks the list to refresh; a failure is ignored.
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

class FuncParkingRecordMode(iSyteNoCamera: ITuyaMqttCameraDeviceManager?) :
    DpFunc(iSyteNoCamera) {

    override fun getId(): String {
        return "FuncParkingRecordMode"
    }

    override fun getNameResId(): Int {
        return 0
    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_recording_method)
    }

    public override fun getCurrentValue(): String? {
        // Null when the manager is null or the DP has no value; in that case no option is shown as
        // checked.
        return mISyteNoCamera?.queryValueByDPCode("ipc_parking_select", String::class.java)
    }

    override fun isSupport(): Boolean {
        return mISyteNoCamera.querySupportByDPCode("ipc_parking_select")
    }

    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        // A range value v uses label index v-1, so the order of these labels must match the
        // device's enum numbering.
        val shakeRecordMode = arrayListOf(context.getString(R.string.ipc_collision_video),
                context.getString(R.string.ipc_collision_motion_detection_video),
                context.getString(R.string.ipc_time_lapse_video))//碰撞录像、碰撞及移动侦测录像、延时录像

        val dataList = ArrayList<IDisplayableItem<*>>()
        // A spacer always leads the list, so with no schema or range the list holds only the
        // spacer.
        dataList.add(SpaceItem())
        val obj = mISyteNoCamera?.querySchemaPropertyByDPCode("ipc_parking_select", EnumSchemaExBean::class.java)
        obj?.let { bean ->
            val ranges = bean.range
            ranges?.let { range ->
                for (numStr in range) {
                    // The raw string is kept for the item id suffix and for comparing with the
                    // current DP value.
                    val num = numStr.toString()
                    // parseInt throws on a non-numeric entry; the catch logs it, skips that entry
                    // and the loop goes on.
                    try {
                        val size = shakeRecordMode.size
                        // For example, "2" gives index 1, the second label. "0" gives -1 and "4"
                        // gives 3; both fall outside 0 until 3 and are skipped.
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
        // Removes the function-id prefix, for example "FuncParkingRecordMode3" becomes "3", which
        // is published as a string.
        val action = id.substring(this.id.length, id.length)
        mISyteNoCamera?.publishDP("ipc_parking_select", action, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
               handler?.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST)
            }
            // A failed publish sends no message, so the list keeps showing the old selection.
            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
            }

        })
    }
}
