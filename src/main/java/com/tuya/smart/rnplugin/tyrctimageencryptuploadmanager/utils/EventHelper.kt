/*
 * Packs the state of one video upload into a map and emits it to JavaScript as
 * videoUploadProgress, with code and batchTaskId always present. Code 0 adds the file id,
 * thumbnail URL and video URL in a nested success map. Code 1 adds the bean's percentage. Code 2
 * adds the error code and message from the bean's error object.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean

class EventHelper {
    /**
     * 发送不同类型event
     * @param code 0：成功 且返回视频地址，视频封面地址，文件id 1：进度 且返回进度 2：错误 且返回错误 3：取消 且返回道路taskId
     */
    fun sendEvent(context: ReactApplicationContext, videoBean: VideoBean, code: Int) {
        val map: WritableMap = Arguments.createMap()
        map.putInt("code", code)
        map.putString("batchTaskId", videoBean.taskId)
        // Any other code, such as 3, leaves the map with only code and batchTaskId.
        when (code) {
            0 -> {
                val successMap: WritableMap = Arguments.createMap()
                // fileId goes through toString, so it reaches JavaScript as text.
                successMap.putString("fileId", videoBean.fileId.toString())
                successMap.putString("videoThumbUrl", videoBean.videoThumb.imageUrl)
                successMap.putString("videoUrl", videoBean.videoUrl)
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
        EventUtil.sendEvent(context, "videoUploadProgress", map)
    }
}
