/*
 * Runs one video upload as two parts, a thumbnail image upload and a video upload. Both parts
 * share the same VideoBean, device id and UploadVideoManager, and both are built when the object
 * is created. startWork starts both parts, then hands the local file details to the bean's
 * callback. cancelTask flags both parts as cancelled, then tears them down through onDestroy.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.impl.ImageUploadImpl
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.impl.VideoUploadImpl

class FileCompose(
    private val context: ReactApplicationContext,
    val taskId: String,
    private val deviceId: String,
    private val videoBean: VideoBean,
    val manager: UploadVideoManager
) {

    private var imageUploadImpl: ImageUploadImpl =
        ImageUploadImpl(context, deviceId, videoBean, manager)
    private var videoUploadImpl: VideoUploadImpl =
        VideoUploadImpl(context, deviceId, videoBean, manager)


    fun startWork() {
        // A cancel flag on either part stops the whole start, so neither task begins and the
        // callback is not invoked.
        if (imageUploadImpl.isCancel)
            return
        if (videoUploadImpl.isCancel)
            return

        imageUploadImpl.startTask()
        videoUploadImpl.startTask()

        // The callback receives local values (thumbnail and video URIs, duration and size) once
        // both startTask calls return, not upload results.
        val map: WritableMap = Arguments.createMap()
        map.putString("batchTaskId", videoBean.taskId)
        map.putString("videoThumbUri", videoBean.videoThumb.imageUri)
        map.putString("videoUri", videoBean.videoUri)
        map.putInt("duration", videoBean.duration)
        map.putInt("size", videoBean.size)
        videoBean.callBack.invoke(map)
    }

    /**
     * Reports cancelled only when both parts are flagged, while startWork refuses to start if
     * either one is. cancelTask sets both, so the two checks agree after it.
     */
    fun isCancel():Boolean = imageUploadImpl.isCancel && videoUploadImpl.isCancel

    fun cancelTask(){
        imageUploadImpl.isCancel = true
        videoUploadImpl.isCancel = true
        //从本地清除视频文件和封面文件
        onDestroy()
    }

    fun onDestroy() {
        imageUploadImpl.onDestroy()
        videoUploadImpl.onDestroy()
        // Both parts are torn down before either one deletes its temp files.
        imageUploadImpl.deleteTempFile()
        videoUploadImpl.deleteTempFile()
    }
}
