/*
 * Packs the state of one video download into a single map and emits it to JavaScript under the
 * event name videoDownloadProgress. Every event carries code and batchTaskId, and the code picks
 * any extra payload. For example, code 1 with a bean progress of 40 yields code 1, the task id and
 * progress 40, while code 0 adds a nested success map holding the local videoUri.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.bean.VideoDownLoadBean

class EventHelper {
    /**
     * 发送不同类型event
     * @param code 0：成功 且返回视频本地地址 1：进度 且返回进度 2：错误 且返回错误 3：取消 且返回道路taskId
     */
    fun sendEvent(context: ReactApplicationContext, videoBean: VideoDownLoadBean, code: Int) {
        val map: WritableMap = Arguments.createMap()
        map.putInt("code", code)
        map.putString("batchTaskId", videoBean.taskId)
        // Codes other than 0, 1 and 2, including 3, add nothing, so listeners see only code and
        // batchTaskId.
        when (code) {
            0 -> {
                val successMap: WritableMap = Arguments.createMap()
                successMap.putString("videoUri", videoBean.videoUri)
                map.putMap("success", successMap)
            }
            1 -> {
                map.putInt("progress", videoBean.progress)
            }
            2 -> {
                val errorMap: WritableMap = Arguments.createMap()
                errorMap.putString("errorCode", videoBean.error.errorCode)
                errorMap.putString("errorMessage", videoBean.error.errorMsg)
                map.putMap("error", errorMap)
            }
        }
        EventUtil.sendEvent(context, "videoDownloadProgress", map)
    }
}
