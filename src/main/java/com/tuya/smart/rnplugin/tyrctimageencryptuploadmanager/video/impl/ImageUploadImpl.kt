/*
 * Uploads a video's thumbnail image as a subclass of UploadImpl. startTask asks the business layer
 * for a storage sign for the thumbnail file. It then passes the file, the sign and the app's
 * external "Image" directory to the inherited upload. On failure it records an error on the
 * VideoBean and calls uploadFail instead. The other overrides write the destination file, keys and
 * URL into videoBean.videoThumb, not into the video's own fields, and clear the "Image" directory.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.impl

import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.UploadHelper
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.UploadImpl
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.UploadVideoManager
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

class ImageUploadImpl(context: ReactApplicationContext, deviceId: String, videoBean: VideoBean, manager: UploadVideoManager) :
    UploadImpl(context, deviceId, videoBean, manager) {

    private val deviceId = deviceId
    private val videoBean = videoBean
    /**
     * Resolved once at construction; Android returns null here when shared storage is unavailable,
     * and that null is passed on unchanged.
     */
    private val imageFileDir = context.getExternalFilesDir("Image")
    override fun startTask() {
        // With no thumbnail file nothing is requested, and neither upload nor uploadFail runs.
        videoBean.videoThumb.videoThumbFile?.let {file ->
            business.getImageStoragePath(deviceId, file.name, file.extension, file.length(),
                object: Business.ResultListener<StorageSign> {
                    override fun onFailure(bizResponse: BusinessResponse?, bizResult: StorageSign?, apiName: String?) {
                        // A non-null response replaces the whole error object; otherwise only the
                        // code and message of the existing one are overwritten.
                        if (bizResponse != null) {
                            videoBean.error = bizResponse
                        } else {
                            videoBean.error.errorCode = ""
                            videoBean.error.errorMsg = "接口(tuya.m.photo.file.path)-onFailure"
                        }
                        uploadFail(videoBean)
                    }

                    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: StorageSign?, apiName: String?) {
                        // A success callback that carries no sign is still treated as a failure.
                        if (bizResult != null) {
                            upload(imageFileDir, file, bizResult)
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
        UploadHelper.deleteImageCacheFile(imageFileDir)
    }

    override fun createRequestBody(type: MediaType?, destFile: File): RequestBody {
        // Plain file body with no progress reporting, unlike the video upload.
        return RequestBody.create(type, destFile)
    }

    override fun saveDestFile(destFile: File) {
        videoBean.videoThumb.destFile = destFile
    }

    override fun saveParams(localKey: String, cloudKey: String, url: String) {
        videoBean.videoThumb.localKey = localKey
        videoBean.videoThumb.cloudKey = cloudKey
        videoBean.videoThumb.imageUrl = url
    }

}
