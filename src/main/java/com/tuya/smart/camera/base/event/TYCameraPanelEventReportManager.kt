/*
 * Measures how long camera panel actions take and reports the results to the statistics service. A
 * caller marks the start with setTrackEventTime, naming one of the event-type constants. It then
 * ends the measurement with setTrackEventTimingEnd to report the elapsed milliseconds, or with
 * setTrackEventDownloadRate to report a file's download speed. Only one measurement is tracked at
 * a time: a new start overwrites the previous one. Either end call clears the state whether or not
 * anything was sent.
 */
package com.tuya.smart.camera.base.event

import android.os.SystemClock
import android.text.TextUtils

import com.tuya.smart.api.MicroContext
import com.tuya.smart.camera.utils.FileUtils
import com.tuya.smart.statapi.StatService

import java.util.HashMap

object TYCameraPanelEventReportManager {
    /**
     * Looked up once when the object initializes; if it is null, every report is skipped.
     */
    private val statService = MicroContext.getServiceManager().findServiceByInterface<StatService>(StatService::class.java.name) as StatService?

    const val TYCameraSKYEvent_CloudPreview: String = "cloud Preview outflow time"
    const val TYCameraSKYEvent_CloudMotionDetect: String = "cloud motion select Preview outflow time"
    const val TYCameraSKYEvent_DevicePreview: String = "device Preview outflow time"
    const val TYCameraSKYEvent_ReturnCloudPreview: String = "return cloud Preview outflow time"
    const val TYCameraSKYEvent_ReturnPreview: String = "return device Preview outflow time"

    const val TYCameraSKYEvent_PlaybackChooseDatePreview: String = "playback choose date Preview outflow time"
    const val TYCameraSKYEvent_PlaybackDrawPreview: String = "playback draw Preview outflow time"
    const val TYCameraSKYEvent_PlaybackPreview: String = "playback Preview outflow time"
    const val TYCameraSKYEvent_CloudDownloadRate: String = "cloud video download rate"

    const val TYCameraSKYEvent_RNDevicePreview: String = "device RN Preview outflow time"
    const val TYCameraSKYEvent_RNReturnPreview: String = "return device RN Preview outflow time"

    /**
     * elapsedRealtime at the start of the current measurement; 0 means no measurement is running.
     */
    private var trackStartTime: Long = 0

    private var trackEventType: String = ""

    fun getStatService(): StatService? {
        return statService
    }

    fun getTrackEventType(): String {
        return trackEventType
    }

    fun setTrackEventTime(type: String) {
        // elapsedRealtime is monotonic and counts deep sleep, so changes to the wall clock do not
        // skew the duration.
        trackStartTime = SystemClock.elapsedRealtime()
        trackEventType = type
    }

    fun setTrackEventTimingEnd() {
        // Needs a prior start call. Calling this twice reports only once, because the state is
        // reset below.
        if (trackStartTime > 0 && !TextUtils.isEmpty(trackEventType)) {
            sendTrackEvent(
                "ty_no815qcd3p4ljcghik7g44nezk3ciec8", trackEventType,
                SystemClock.elapsedRealtime() - trackStartTime
            )
        }
        trackStartTime = 0
        trackEventType = ""
    }

    fun setTrackEventDownloadRate(path: String) {
        if (trackStartTime > 0 && !TextUtils.isEmpty(trackEventType)) {
            val elapsedTime: Long = SystemClock.elapsedRealtime() - trackStartTime
            // File size in KB divided by elapsed seconds; for example, 2048 KB over 4000 ms gives
            // 512.00 KB/S.
            val downloadSpeed: Float = FileUtils.getFileSizeKB(path) / (elapsedTime / 1000f)
            val dataMap: MutableMap<String, Any> = HashMap()
            // String.format uses the default locale, so the decimal separator follows that locale.
            dataMap["text"] = String.format("%.2f KB/S", downloadSpeed)
            statService?.eventObjectMap("ty_u3fuztfmu521u7kdoajrrqw6cistskaf", dataMap)
        }
        trackStartTime = 0
        trackEventType = ""
    }

    /**
     * Sends the event type and the duration in milliseconds as one map under the given event id.
     */
    private fun sendTrackEvent(eventId: String, type: String, time: Long) {
        val dataMap: MutableMap<String, Any> = HashMap()
        dataMap["type"] = type
        dataMap["consumption_time"] = time
        statService?.eventObjectMap(eventId, dataMap)
    }
}
