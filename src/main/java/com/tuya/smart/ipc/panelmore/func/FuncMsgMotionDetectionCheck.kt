/*
 * Builds a sensitivity picker for the doorbell_sensitivity data point and writes the chosen level
 * back to the device. getDisplayableItemClassType turns the DP's enum schema range into check
 * items, one per known level, and gives each item an id that embeds its range key. onOperate later
 * recovers that key from the clicked item's id and publishes it. After a successful publish the
 * handler is told to refresh the list, so the items are rebuilt from the device manager's current
 * value.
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
import com.tuya.smart.camera.uiview.view.ToastUtil
import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.model.CameraMsgPushModel

class FuncMsgMotionDetectionCheck(iSyteNoCamera: ITuyaMqttCameraDeviceManager?) : DpFunc(iSyteNoCamera) {

    companion object {
        private const val BEEL_SENSITIVITY_DPCODE = "doorbell_sensitivity"

    }

    override fun getId(): String {
        return "FuncCollisionSensitiveCheck"
    }

    /**
     * Here mISyteNoCamera is called with a safe call, like the other members.
     */
    override fun isSupport(): Boolean =
        mISyteNoCamera?.querySupportByDPCode(BEEL_SENSITIVITY_DPCODE) == true

    override fun getNameResId(): Int {
        return 0
    }


    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        // Only the range keys "1", "2" and "3" have titles here, so any other key in the schema
        // range gets no item.
        val rangeMap = mapOf(
            Pair("1", context.getString(R.string.ipc_settings_status_low)),
            Pair("2", context.getString(R.string.ipc_settings_status_mid)),
            Pair("3", context.getString(R.string.ipc_settings_status_high))
        )
        val dataList = arrayListOf<IDisplayableItem<*>>()
        dataList.add(SpaceItem())
        // If the manager is null, the DP has no enum schema, or its range is null, the list holds
        // only the leading SpaceItem.
        mISyteNoCamera?.querySchemaPropertyByDPCode(BEEL_SENSITIVITY_DPCODE, EnumSchemaExBean::class.java)
            ?.let { enum ->
                enum.range?.let {
                    /**
                     * Items follow the order of the schema range, not the order of rangeMap.
                     */
                    for (key in it) {
                        // The item id is the func id with the key appended, e.g.
                        // "FuncCollisionSensitiveCheck" + "2", and onOperate relies on that prefix
                        // to get the key back.
                        rangeMap[key]?.let { title ->
                            dataList.add(
                                DelegateUtil.generateCheckItem(
                                    "$id$key",
                                    title,
                                    NormaItem.LOCATE.MIDDLE,
                                    key == getCurrentValue()
                                ).apply {
                                    // Only the currently selected level carries the
                                    // not-synchronized flag, and getCurrentValue is queried again
                                    // here for each key.
                                    if (key == getCurrentValue()) {
                                        this.setNotSynchronized(mISyteNoCamera?.isNotDPSynchronized(BEEL_SENSITIVITY_DPCODE) == true)
                                    }
                                }
                            )
                        }
                    }
                }
            }
        return dataList
    }

    override fun onOperate(
        id: String,
        type: ICameraFunc.OPERATE_TYPE?,
        status: Boolean,
        handler: Handler?
    ) {
        // The id must start with getId(): stripping that prefix turns
        // "FuncCollisionSensitiveCheck3" into "3", which is published as a string.
        val value = id.substring(getId().length, id.length)

        mISyteNoCamera?.publishDP(
            BEEL_SENSITIVITY_DPCODE, value, object : IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    handler?.sendEmptyMessage(CameraMsgPushModel.MSG_UPDATE_LIST)
                    // This is checked after the publish succeeds: if the DP is still not
                    // synchronized, the user sees the wake-up reminder toast.
                    if (mISyteNoCamera?.isNotDPSynchronized(BEEL_SENSITIVITY_DPCODE) == true) {
                        ToastUtil.showToast(
                            AppUtils.getContext(),
                            AppUtils.getContext().resources.getString(R.string.ipc_wake_up_reminder)
                        )
                    }
                }

                override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                }
            })
    }

    override fun getDescribe(context: Context): String =
        context.getString(R.string.ipc_motion_settings)


    /**
     * Returns the DP's raw string value, or null when there is no manager; it is compared against
     * the range keys when items are built.
     */
    override fun getCurrentValue(): String? {
        return mISyteNoCamera?.queryValueByDPCode(BEEL_SENSITIVITY_DPCODE, String::class.java)
    }


}
