/*
 * Offers the device's record modes for the "record_mode" data point as check items, one for each
 * schema range value that has a label in modeMap. When the current mode is "3", it also adds a
 * clickable timing-settings entry. onOperate sends a click on that entry to the handler as
 * MSG_CLICK_RECORD_MODE_TIMING_SETTING. Any other id has the getId() prefix stripped, the rest is
 * published, and both success and failure send MSG_UPDATE_LIST.
 */
package com.tuya.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.base.utils.DelegateUtil
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.camera.uiview.adapter.item.NormaItem
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.model.CameraRecordModeModel
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel

class FuncChangeRecordModel(val context: Context, iSyteNoCamera: ITuyaMqttCameraDeviceManager?) : DpFunc(iSyteNoCamera) {

    companion object {
        const val TAG_RECORD_MODE_TIMING_SETTING = "record_mode_timing_setting"
    }

    override fun getId(): String {
        return "FuncChangeRecordModel"
    }

    override fun getNameResId(): Int {
        return 0
    }

    override fun isSupport(): Boolean {
        return mISyteNoCamera != null && mISyteNoCamera!!.querySupportByDPCode("record_mode")
    }

    /**
     * This map is filled at construction with the context passed to the constructor. It also
     * filters the range: a schema value with no key here gets no row.
     */
    private val modeMap = mapOf(
        "1" to context.getString(R.string.ipc_sdcard_record_mode_event),
        "2" to context.getString(R.string.ipc_sdcard_record_mode_ctns),
        "3" to context.getString(R.string.ipc_record_mode_timing)
    )

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        var list = mutableListOf<IDisplayableItem<*>>()
        list.add(SpaceItem())
        val value = mISyteNoCamera?.querySchemaPropertyByDPCode("record_mode", EnumSchemaExBean::class.java)
        val range = value?.range
        if (range != null) {
            for (item in range) {
                modeMap[item]?.let { title ->
                    var check = false
                    // getCurrentValue is queried once per range value. Its result is compared as a
                    // string with the range entry, so only an exact match is ticked.
                    if (item == getCurrentValue()) {
                        check = true
                    }
                    list.add(DelegateUtil.generateCheckItem(getId() + item, title, NormaItem.LOCATE.MIDDLE, check))
                }
            }
        }
        // add timing recordMode option
        if ("3" == getCurrentValue()) {
            val timingItem = DelegateUtil.generateCheckClickItem(
                getId() + TAG_RECORD_MODE_TIMING_SETTING,
                context.getString(R.string.ipc_record_mode_timing_setting),
                "", NormaItem.LOCATE.START,
                CheckClickItem.CHECK_STATUS.NONE, true
            )
            list.add(timingItem)
        }
        return list
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean, handler: Handler) {
        // This check must come first, because the timing id also starts with getId(). Otherwise
        // the substring would publish "record_mode_timing_setting" as a mode.
        if (id.endsWith(TAG_RECORD_MODE_TIMING_SETTING)) {
            handler.sendEmptyMessage(CameraRecordModeModel.MSG_CLICK_RECORD_MODE_TIMING_SETTING)
        } else {
            val value = id.substring(getId().length, id.length)
            mISyteNoCamera?.publishDP("record_mode", value, object : IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    handler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST)
                }

                override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                    // The list is rebuilt on failure as well, so the ticked row goes back to the
                    // value the device reports.
                    handler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST)
                }
            })
        }
    }


    public override fun getCurrentValue(): Any? {
        return mISyteNoCamera?.queryValueByDPCode("record_mode", String::class.java)
    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_sdcard_record_mode_txt)
    }

}
