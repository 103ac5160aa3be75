/*
 * Encrypts a local file with the key from a storage signature, PUTs the encrypted copy to the
 * signed URL with OkHttp, then registers the thumbnail and video on the server and reports the
 * outcome to React Native. Subclasses decide how the request body is built, where the encrypted
 * copy is kept and what saveParams records. Control runs from upload to an async PUT, then
 * saveParams, then saveToServer, then uploadSuccess or uploadFail. Both of those delete the
 * encrypted copies, send a status event and call manager.finishWork so the next queued task can
 * start. The isCancel flag is mirrored into videoBean, which decides the final status.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video

import com.alibaba.fastjson.JSON
import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaSmartNetWork
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EncryptUtils
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EventHelper
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.UploadHelper
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

abstract class UploadImpl(private val context: ReactApplicationContext,
                          private val deviceId: String, private val videoBean: VideoBean,
                          val manager: UploadVideoManager) {

    protected val business = UploadVideoBusiness()
    /**
     * Holds the most recently enqueued PUT so onDestroy can cancel it while it is in flight.
     */
    private var newCall: Call? = null
    /**
     * The setter copies the flag into videoBean because saveToServer and uploadFail read it from
     * there, not from this field.
     */
    var isCancel = false
        set(value) {
            field = value
            videoBean.isCancel = value
        }


    /**
     * Runs after a successful PUT and before saveToServer, which returns early unless
     * videoBean.videoUrl and the thumbnail's imageUrl are both non-empty by then.
     */
    abstract fun saveParams(localKey: String, cloudKey: String, url: String)

    abstract fun startTask()

    fun upload(fileDir: File?, originFile: File, sign: StorageSign) {
        // A null directory returns with no event and no finishWork call, so the manager does not
        // move on to the next task.
        val dir = fileDir ?: return
        var url = sign.url ?: ""
        var authorization = ""
        // Each header falls back to an empty string when absent; a present value that is not a
        // String makes the cast throw.
        val cloudKey = if (sign.headers["cloudKey"] != null) sign.headers["cloudKey"] as String else ""
        val localKey = if (sign.headers["localKey"] != null) sign.headers["localKey"] as String else ""
        val contentType = if (sign.headers["Content-Type"] != null) sign.headers["Content-Type"] as String else ""
        val xmsDate = if (sign.headers["x-ms-date"] != null) sign.headers["x-ms-date"] as String else ""
        val xmsBlobType = if (sign.headers["x-ms-blob-type"] != null) sign.headers["x-ms-blob-type"] as String else ""
        val date = if (sign.headers["Date"] != null) sign.headers["Date"] as String else ""
        if (sign.headers["Authorization"] != null) {
            authorization = sign.headers["Authorization"] as String
        }

        // The encrypted copy keeps the original file name but is placed inside dir.
        val destPath = dir.toString() + File.separator + originFile.name
        // 对文件加密
        val destFile = EncryptUtils.encryptFile(localKey, originFile, destPath)
        // If encryption returns null, nothing is sent and neither uploadSuccess nor uploadFail
        // runs.
        destFile?.let {
            saveDestFile(destFile)

            // OkHttp's MediaType.parse returns null for a malformed value, such as an empty
            // content type.
            val mediaType: MediaType? = MediaType.parse(contentType)
            val requestBody: RequestBody = createRequestBody(mediaType, destFile)

            val builder = Request.Builder().url(url)
                .put(requestBody)
                .addHeader("Content-Type", contentType)
                .addHeader("x-ms-date", xmsDate)
                .addHeader("x-ms-blob-type", xmsBlobType)
                .addHeader("Date", date)
            // Authorization is optional: it is only sent when the signature supplied a non-empty
            // value.
            if (authorization.isNotEmpty()) {
                builder.addHeader("Authorization", authorization)
            }
            val request = builder.build()
            // A new client is built for each upload, and its call is kept in newCall for
            // cancellation.
            val call = TuyaSmartNetWork.newOkHttpClient().newCall(request).also {
                newCall = it
            }
            call?.enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        // The keys and URL must be saved first, because saveToServer reads the
                        // URLs they set.
                        saveParams(localKey, cloudKey, url)
                        saveToServer()
                    } else {
                        // The HTTP status becomes the error code, for example 403 becomes "403".
                        videoBean.error.errorCode = response.code().toString()
                        videoBean.error.errorMsg = "OSS-onResponse-${response.message()}"
                        uploadFail(videoBean)
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    // Only the message is set here, so errorCode keeps whatever value it held
                    // before.
                    videoBean.error.errorMsg = "OSS-onFailure-${e.message}"
                    uploadFail(videoBean)
                }
            })
        }
    }

    abstract fun createRequestBody(type: MediaType?, destFile: File): RequestBody


    abstract fun saveDestFile(destFile: File)

    private fun saveToServer() {
        // When cancelled, or when either URL is still empty, this returns without reporting
        // success or failure.
        if (videoBean.videoUrl.isEmpty() || videoBean.videoThumb.imageUrl.isEmpty() || videoBean.isCancel) return
        val imageMap = hashMapOf<String, Any>()
        imageMap["cloudKey"] = videoBean.videoThumb.cloudKey
        imageMap["localKey"] = videoBean.videoThumb.localKey
        // A missing thumbnail file is reported with size 0.
        imageMap["size"] = videoBean.videoThumb.videoThumbFile?.length() ?: 0L
        val imageMapJson = JSON.toJSONString(imageMap)

        val videoMap = hashMapOf<String, Any?>()
        videoMap["cloudKey"] = videoBean.cloudKey
        videoMap["localKey"] = videoBean.localKey
        videoMap["size"] = videoBean.size
        videoMap["duration"] = videoBean.duration
        // Nested inside the video JSON, for example "videoRange":{"width":1920,"height":1080}.
        val videoRangeMap = hashMapOf<String, Int?>()
        videoRangeMap["width"] = videoBean.videoWidth
        videoRangeMap["height"] = videoBean.videoHeight
        videoMap["videoRange"] = videoRangeMap
        val videoMapJson = JSON.toJSONString(videoMap)

        business.saveToServer(deviceId, videoBean.name, imageMapJson, videoMapJson, object : Business.ResultListener<String> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
                // With no response, the error code is cleared and a fixed message naming the API
                // is used.
                if (bizResponse != null) {
                    videoBean.setError(bizResponse)
                } else {
                    videoBean.error.errorCode = ""
                    videoBean.error.errorMsg = "接口(tuya.m.photo.file.add)-onFailure"
                }
                uploadFail(videoBean)
            }

            override fun onSuccess(businessResponse: BusinessResponse?, result: String?, apiName: String?) {
                businessResponse?.let {
                    val fileId = businessResponse.result
                    // The result is converted through toString and then toLong; a non-numeric
                    // result throws NumberFormatException.
                    videoBean.fileId = fileId.toString().toLong()
                }
                // Success is reported even when businessResponse is null, in which case fileId is
                // left unchanged.
                uploadSuccess(videoBean)
            }
        })
    }

    /**
     * Deletes both encrypted temporary copies, emits status 0, then lets the manager start the
     * next task.
     */
    fun uploadSuccess(videoBean: VideoBean) {
        UploadHelper.deleteFile(videoBean.videoThumb.destFile)
        UploadHelper.deleteFile(videoBean.destFile)
        // status 0: success
        EventHelper().sendEvent(context, videoBean, 0)
        manager.finishWork()
    }

    abstract fun deleteTempFile()

    fun uploadFail(videoBean: VideoBean) {
        UploadHelper.deleteFile(videoBean.videoThumb.destFile)
        UploadHelper.deleteFile(videoBean.destFile)
        // status 3: canceled, 2: failed
        EventHelper().sendEvent(context, videoBean, if (videoBean.isCancel) 3 else 2)
        manager.finishWork()
    }

    /**
     * Stops pending API requests and the in-flight PUT and deletes the thumbnail by URI; it sends
     * no event and does not call finishWork.
     */
    fun onDestroy() {
        business.onDestroy()
        newCall?.let {
            if (!it.isCanceled) it.cancel()
        }
        UploadHelper.deleteVideoThumbFile(context, videoBean.videoThumb.imageUri)
    }


}
