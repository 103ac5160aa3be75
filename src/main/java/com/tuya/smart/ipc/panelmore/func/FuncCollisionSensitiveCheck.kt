/*
 * Builds a settings list of check items for the "collision_sensitive" data point, and writes back
 * the item the user picks. getDisplayableItemClassType reads the enum range from the device schema
 * and makes one item for each value that maps to a low, mid or high label. It marks the item whose
 * value equals getCurrentValue as checked. Each item id is getId() followed by the enum value, and
 * onOperate strips that prefix to get the value it publishes. After a successful publish the
 * handler is asked to rebuild the list.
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

class FuncCollisionSensitiveCheck(iSyteNoCamera: ITuyaMqttCameraDeviceManager) :
    DpFunc(iSyteNoCamera) {
    override fun getId(): String {
        return "FuncCollisionSensitiveCheck"
    }

    override fun getNameResId(): Int {
        return 0
    }

    override fun isSupport(): Boolean {
        // Support depends only on the device reporting the "collision_sensitive" code.
        return mISyteNoCamera.querySupportByDPCode("collision_sensitive")

    }

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        // Labels are ordered low, mid, high, so the label index is the enum value minus 1.
        val rangeArray: ArrayList<String> =arrayListOf(
            context.getString(R.string.ipc_settings_status_low), context.getString(
                R.string.ipc_settings_status_mid
            ), context.getString(
                R.string.ipc_settings_status_high
            ))
        val dataList: MutableList<IDisplayableItem<*>> = ArrayList()
        // The spacer comes first, so the list has at least one entry even when the schema lookup
        // fails.
        dataList.add(SpaceItem())

        mISyteNoCamera?.let {
            val enumSchemaExBean =
                it.querySchemaPropertyByDPCode("collision_sensitive", EnumSchemaExBean::class.java)
            // With no enum schema, no check items are added and only the spacer is returned.
            if (enumSchemaExBean != null) {
                enumSchemaExBean.range?.forEach {
                    val keyString = it.toString()
                    // A non-numeric range entry makes toInt throw. The catch skips that entry and
                    // the loop goes on with the rest.
                    try {
                        // enum values start at 1, labels at index 0
                        if (it.toInt()-1 >= 0 && rangeArray.size > it.toInt()-1) {
                            // For value "2" the id is "FuncCollisionSensitiveCheck2". The item is
                            // checked when "2" equals the current value string, which is queried
                            // again for each entry.
                            dataList.add(DelegateUtil.generateCheckItem(id + keyString,
                                rangeArray.get(it.toInt()-1),  NormaItem.LOCATE.MIDDLE,
                                keyString == getCurrentValue()))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }

        return dataList

    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler?) {
        // item ids are the func id followed by the enum value
        val targetIndex = id.substring(getId().length,id.length)
        mISyteNoCamera?.let {
            it.publishDP("collision_sensitive", targetIndex, object : IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    // MSG_UPDATE_LIST makes the list rebuild from the new value. A failed publish
                    // sends no message, so the shown selection stays as it was.
                    handler?.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST)
                }

                override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {

                }

            })
        }

    }

    override fun getDescribe(context: Context): String {
        val describes = context.getString(R.string.ipc_alarm_sensitivity)
        return describes
    }

    override fun getCurrentValue(): String? {
        mISyteNoCamera?.let {

            // Read as a string so it can be compared directly with the range entries. It is null
            // when the manager is null or the query returns nothing.
            return it.queryValueByDPCode("collision_sensitive", String::class.java)

        }
        return null
    }


}
