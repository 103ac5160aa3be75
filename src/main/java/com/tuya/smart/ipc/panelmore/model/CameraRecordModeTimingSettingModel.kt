package com.tuya.smart.ipc.panelmore.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.tuya.smart.ipc.panelmore.contract.CameraRecordModeTimingSettingContract

class CameraRecordModeTimingSettingModel(ctx: Context, devId: String, handler: SafeHandler) : BasePanelMoreModel(ctx, devId, handler), CameraRecordModeTimingSettingContract.Model {
    /**
     * The raw string of record_timing_set, or an empty one when there is no camera or no value,
     * goes to the caller unparsed.
     */
    override fun getData(callback: (String) -> Unit) {
        val data = mMQTTCamera?.queryValueByDPCode("record_timing_set", String::class.java)
        callback.invoke(data ?: "")
    }

    override fun save(data: String, callback: IPublishDpsCallback) {
        // With no camera nothing is published and the callback never fires.
        mMQTTCamera?.publishDP("record_timing_set", data, callback)
    }


}
