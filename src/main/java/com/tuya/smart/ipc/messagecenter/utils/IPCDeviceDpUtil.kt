/*
 * Reads a camera's current resolution from one of its device data points and turns it into a width
 * and height pair. Each call creates its own dp helper, reads one value from it and destroys it
 * before returning.
 */
package com.tuya.smart.ipc.messagecenter.utils

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk
import com.tuya.smart.android.camera.sdk.bean.SupportResolution

/**
 * IPC device dp util.
 */
object IPCDeviceDpUtil {
    var DP_RES_CHANGE = "ipc_res_change";

    /**
     * The result starts as [0, 0]. For example, a message of "1280*720" gives [1280, 720]. It
     * stays [0, 0] when the dp has no value or the message has no '*'. If parsing throws, the
     * exception is swallowed and any slot already set is kept.
     */
    fun getDeviceCustomResolution(devId: String): IntArray {
        val helper = TuyaIPCSdk.createIPCDpHelper(devId)
        val resolution = intArrayOf(0, 0)
        val v = helper.getCurrentValue(DP_RES_CHANGE, String::class.java)
        if (v != null) {
            try {
                val jsonObject = JSONObject.parseObject(v, SupportResolution::class.java)
                val str = jsonObject.message
                if (str.contains("*")) {
                    val values: List<String?> = str.split("\\*".toRegex())
                    resolution[0] = values[0]?.toInt()!!
                    resolution[1] = values[1]?.toInt()!!
                }
            } catch (ignore: java.lang.Exception) {

            }
        }
        helper.onDestroy()
        return resolution
    }
}
