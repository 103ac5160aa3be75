/*
 * Builds network API requests for three timer operations: checking timer-notice support, updating
 * a device's time zone and listing UTC timers. Each request is an ApiParams with an API name, a
 * version and post data, passed to the inherited asyncRequest. Responses are parsed into Boolean
 * or BleTimerUTCBean and delivered to the given ResultListener.
 */
package com.tuya.smart.timer.sdk.bussiness

import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.common.utils.TyCommonUtil
import com.tuya.smart.android.network.Business
import com.tuya.smart.home.sdk.constant.TimerTypeEnum
import com.tuya.smart.timing.api.bean.BleTimerUTCBean

class TimerBussiness : Business() {
    private val TUYA_M_DEVICE_TIMEZONE_UPDATE = "tuya.m.device.timezone.update"
    private val TUYA_TIMER_IS_SUPPORT_NOTICE = "tuya.m.timer.support.notice"
    private val UTC_TIMER_LIST: String = "tuya.m.timer.clean.local.list"
    fun isSupportTimerNotice(devId: String, timerTypeEnum: TimerTypeEnum, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(TUYA_TIMER_IS_SUPPORT_NOTICE, "2.0")
        // Of the three requests, only this one is marked as needing a session.
        apiParams.setSessionRequire(true)
        apiParams.putPostData("bizId", devId)
        // 0 for device timers, 1 for any other timer type
        apiParams.putPostData("bizType", if (timerTypeEnum == TimerTypeEnum.DEVICE) 0 else 1)
        asyncRequest(apiParams, Boolean::class.java,listener)
    }

    fun updateDevTimeZone(devId: String?) {
        val apiParams = ApiParams(TUYA_M_DEVICE_TIMEZONE_UPDATE, "1.0")
        apiParams.putPostData("devId", devId)
        // The time zone is read from TyCommonUtil at call time, not passed in by the caller.
        apiParams.putPostData("timezoneId", TyCommonUtil.getTimeZoneId())
        // No result type or listener is given, so success or failure never reaches the caller.
        asyncRequest(apiParams)
    }

    fun getUTCTimerList(devId: String?, timerIds: List<String>?, listener: ResultListener<BleTimerUTCBean>) {
        val apiParams = ApiParams(UTC_TIMER_LIST, "1.0")
        apiParams.putPostData("devId", devId)
        // Null and empty lists both leave out the timerIds field, so the request then carries only
        // devId.
        if (!(timerIds ?: listOf()).isEmpty()){
            apiParams.putPostData("timerIds",getIdString(timerIds))
        }
        asyncRequest(apiParams, BleTimerUTCBean::class.java, listener)
    }

    private fun getIdString(ids: List<String>?): String {
        if (ids == null || ids.size == 0) {
            return ""
        }
        val idString = StringBuilder()
        // Joins the ids with commas and adds none after the last one. For example, ["a", "b", "c"]
        // becomes "a,b,c", and a single id is sent as just that id.
        for (i in ids.indices) {
            idString.append(ids[i])
            if (i != ids.size - 1) {
                idString.append(",")
            }
        }
        return idString.toString()
    }
}
