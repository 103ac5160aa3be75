/*
 * Uploads a recording's video file as a subclass of UploadImpl, mirroring the thumbnail upload but
 * writing to the VideoBean's own fields. startTask requests a video storage sign for
 * videoBean.videoFile, sending its name, extension and byte length. On success it passes the file,
 * the sign and the external "Video" directory to the inherited upload; on any failure it records
 * the error on the bean before calling uploadFail. The request body is wrapped so upload progress
 * is reported through a listener bound to the same bean.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.impl

import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.progress.ProgressRequestBody
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.progress.ProgressRequestListenerImpl
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.UploadHelper
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.UploadImpl
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.UploadVideoManager
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

class VideoUploadImpl(context: ReactApplicationContext, deviceId: String, videoBean: VideoBean, manager: UploadVideoManager) :
    UploadImpl(context, deviceId, videoBean, manager) {

    private val context = context
    private val deviceId = deviceId
    private val videoBean = videoBean
    /**
     * May be null when external storage is not available; it is passed as is to upload and to the
     * cleanup helper.
     */
    private val videoFileDir = context.getExternalFilesDir("Video")

    override fun startTask() {
        // A null videoFile means the call is skipped silently, with no failure reported. extension
        // is the text after the last dot, so "clip.mp4" sends "mp4".
        videoBean.videoFile?.let {videoFile ->
            business.getVideoStoragePath(deviceId, videoFile.name, videoFile.extension, videoFile.length(),
                object: Business.ResultListener<StorageSign> {
                    override fun onFailure(bizResponse: BusinessResponse?, bizResult: StorageSign?, apiName: String?) {
                        // Same error rule as the thumbnail: a returned response replaces the
                        // error, otherwise its code and message are set in place.
                        if (bizResponse != null) {
                            videoBean.error = bizResponse
                        } else {
                            videoBean.error.errorCode = ""
                            videoBean.error.errorMsg = "接口-获取视频的存储路径-失败"
                        }
                        uploadFail(videoBean)
                    }

                    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: StorageSign?, apiName: String?) {
                        if (bizResult != null) {
                            upload(videoFileDir, videoFile, bizResult)
                        } else {
                            videoBean.error.errorCode = ""
                            videoBean.error.errorMsg = "接口(tuya.m.photo.file.path)-onSuccess-bizResult为null"
                            uploadFail(videoBean)
                        }
                    }
                })
        }
    }

    override fun deleteTempFile() {
        // Reuses the image cache helper, applied here to the "Video" directory.
        UploadHelper.deleteImageCacheFile(videoFileDir)
    }

    override fun createRequestBody(type: MediaType?, destFile: File): RequestBody {
        val requestBody = RequestBody.create(type, destFile)
        // A new listener is built for every body created, tied to this videoBean.
        val listener = ProgressRequestListenerImpl(context, videoBean)
        return ProgressRequestBody(requestBody, listener)
    }

    override fun saveDestFile(destFile: File) {
        videoBean.destFile = destFile
    }

    override fun saveParams(localKey: String, cloudKey: String, url: String) {
        videoBean.localKey = localKey
        videoBean.cloudKey = cloudKey
        videoBean.videoUrl = url
    }

}
