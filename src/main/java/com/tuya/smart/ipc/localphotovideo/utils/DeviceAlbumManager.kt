/*
 * Runs a four-stage panorama job for one camera: query the device album named by ALBUM_NAME,
 * download its first entry over P2P, stitch it with TYIPCStitchManager, then encrypt and upload
 * the result. Each stage starts from the previous stage's callback, often on a different thread.
 * The shared stitchState field records the current stage, so cancelStitchingPanorama can stop the
 * right operation and each later stage can notice a cancel and stop. Uploading has three steps:
 * ask uploadBusiness for an upload URL and key, PUT the encrypted file with OkHttp, then report
 * the stored path; only after that is success called with the encrypted file's path, while every
 * failure goes through callbackFailure, which resets the state to IDLE.
 */
package com.tuya.smart.ipc.localphotovideo.utils

import android.Manifest
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaSmartNetWork
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.asynclib.schedulers.ThreadEnv
import com.tuya.smart.camera.camerasdk.typlayer.callback.FileDownLoadProgressCallBack
import com.tuya.smart.camera.camerasdk.typlayer.callback.FileDownloadFinishCallBack
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P
import com.tuya.smart.camera.stitch.TYIPCStitchManager
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EncryptUtils
import com.tuya.smart.camera.utils.ActivityUtils
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.L
import com.tuya.smart.camera.utils.permission.PermissionChecker
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.localphotovideo.bean.DownloadAlbumFiledBean2
import com.tuya.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.tuya.smart.ipc.localphotovideo.bean.LocalAlbumData
import com.tuya.smart.ipc.localphotovideo.bean.UploadUrlGetBean
import com.tuya.smart.ipc.localphotovideo.bean.buildLocalAlbumBean
import com.tuya.smart.ipc.localphotovideo.business.PanoramaUploadBusiness
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * IPC全景拼接
 * IPC panoramic stitching
 */
class DeviceAlbumManager(val mDevId: String,
                         val mP2PCamera: ITuyaSmartCameraP2P<*>) {

    /**
     * Serves the upload URL and panorama info requests; fileUpload registers the in-flight PUT
     * call on it, and cancelStitchingPanorama calls cancelAll on it while uploading.
     */
    private var uploadBusiness: PanoramaUploadBusiness? = PanoramaUploadBusiness()
    /**
     * Per-device folder that receives downloads and the stitched output; file names are appended
     * to it directly, without adding a separator.
     */
    private val originPath: String = IPCCameraUtils.drivingRecorderOriginPath(mDevId)
    /**
     * Written from P2P callbacks, pool threads and the caller's thread, and checked by each stage
     * for CANCELED before that stage starts.
     */
    private var stitchState = StitchState.IDLE

    companion object {
        const val TAG = "DeviceAlbumManager"
        /**
         * Album name passed to both the index query and the download request.
         */
        private const val ALBUM_NAME = "ipc_panorama_tmp"
    }

    /**
     * 开始拼接全景
     * start stitching panoramic
     *
     * @param success 成功回调
     *                success callback
     * @param failure 失败回调
     *                failure callback
     */
    fun startStitchingPanorama(success: (path: String) -> Unit,
                               failure: (errMsg: String, errCode: String) -> Unit) {
        L.i(TAG, "startStitchingPanorama start")
        val act = ActivityUtils.getTopActivity()
        // Request code 10 and the pps_open_storage text go to the permission request on the top
        // activity; when it returns false, the job fails with code "0" without contacting the
        // device.
        if (!PermissionChecker.requestPermission(
                        act,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        10,
                        R.string.pps_open_storage)) {
            callbackFailure(failure, "No external storage permission", "0")
            return
        }

        //1. 查看设备图片 View device image
        mP2PCamera.queryAlbumFileIndex(
                ALBUM_NAME,
                object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        try {
                            // Any exception here, including one from a null payload or a missing
                            // items list, is reported as a parse failure that carries the raw
                            // data.
                            val dataList = JSON.parseObject(data, LocalAlbumData::class.java)
                            if (dataList.items.size > 0) { //有数据 There is data
                                // Only the first album entry is used; any further entries are
                                // ignored.
                                val bean = buildLocalAlbumBean(dataList.items[0])
                                //在子线程下载图片 Download pictures in a child thread
                                ThreadEnv.global().execute { downloadImgFromDevice(bean, success, failure) }
                            } else {
                                callbackFailure(failure, "Album is null", "0")
                            }
                        } catch (e: Exception) {
                            callbackFailure(failure, "Json parse err, data is $data", "0")
                        }
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        callbackFailure(failure, "QueryAlbumFileIndex fail", errCode.toString())
                    }
                })
    }

    /**
     * 取消拼接全景
     * cancel stitching panoramic
     *
     * @param success 成功回调
     *                success callback
     * @param failure 失败回调
     *                failure callback
     */
    fun cancelStitchingPanorama(success: () -> Unit, failure: (errMsg: String) -> Unit) {
        L.i(TAG, "cancelStitchingPanorama start:$stitchState")
        // The state is set to CANCELED before branching, so even when cancel reports failure (for
        // example, while the album query is still pending and the state is IDLE), the later
        // download step sees CANCELED and stops.
        val lastState = stitchState
        stitchState = StitchState.CANCELED
        when (lastState) {
            StitchState.DOWNLOADING -> {
                // Success here waits for the device to confirm the download cancel.
                mP2PCamera.cancelDownloadAlbumFile(
                        object : OperationDelegateCallBack {
                            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                                success()
                                L.i(TAG, "cancelStitchingPanorama cancel download success")
                            }

                            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                                failure("CancelStitchingPanorama fail:$errCode")
                                L.e(TAG, "CancelStitchingPanorama fail:$errCode")
                            }
                        })
            }
            StitchState.STITCHING -> {
                // The stitcher's own cancel callback is ignored, and success is reported
                // immediately.
                TYIPCStitchManager.cancelStitchPanorama {}
                success()
                L.i(TAG, "cancelStitchingPanorama cancel stitch success")
            }
            StitchState.UPLOADING -> {
                // Success likewise does not wait for the upload to stop.
                uploadBusiness?.let {
                    it.cancelAll()
                }
                success()
                L.i(TAG, "cancelStitchingPanorama cancel upload success")
            }
            else -> {
                // Reached for IDLE or CANCELED; the state stays CANCELED anyway.
                failure("CancelStitchingPanorama fail, last stitch state is $lastState")
                L.e(TAG, "CancelStitchingPanorama fail, last stitch state is $lastState")
            }
        }
    }

    /**
     * 从设备中下载图片
     * download pictures from device
     *
     * @param bean    album bean
     * @param success 成功回调
     *                success callback
     * @param failure 失败回调
     *                failure callback
     */
    private fun downloadImgFromDevice(bean: LocalAlbumBean,
                                      success: (path: String) -> Unit,
                                      failure: (errMsg: String, errCode: String) -> Unit) {
        L.i(TAG, "downloadImgFromDevice start")
        // Catches a cancel that was issued while the album query ran.
        if (stitchState == StitchState.CANCELED) {
            callbackFailure(failure, "Panorama stitching request cancelled", "0")
            return
        }
        stitchState = StitchState.DOWNLOADING

        //1.下载路径 Download path
        var localPath = originPath
        // Type 3 entries download into a folder named after the entry, which is created first;
        // other types download straight into originPath. In both cases the stitcher later reads
        // from localPath.
        if (bean.type == 3) {
            localPath = originPath + bean.filename
            val file = File(localPath)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        //2.下载文件 Download file
        val downloadFile = ArrayList<String>()
        // The request names exactly one file, serialized as JSON through DownloadAlbumFiledBean2.
        downloadFile.add(bean.filename)
        mP2PCamera.startDownloadAlbumFile(
                ALBUM_NAME,
                localPath,
                JSON.toJSONString(DownloadAlbumFiledBean2(downloadFile)),
                false,
                object : OperationDelegateCallBack {
                    // This only signals that the request was accepted; completion arrives in the
                    // finish callback below.
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        L.i(TAG, "StartDownloadAlbumFile start")
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        callbackFailure(failure, "StartDownloadAlbumFile fail", errCode.toString())
                    }
                },
                null,
                FileDownLoadProgressCallBack { _, _, pos, _, _ -> L.i(TAG, "Download progress:$pos") },
                FileDownloadFinishCallBack { sessionId, requestId, filename, index, errCode, userData ->
                    if (!(bean.filename == filename || (bean.type == 3 && "all" == filename))) {
                        if (index == -1 && errCode != 0) {
                            callbackFailure(failure, "Download failed, $bean", errCode.toString())
                        }
                        return@FileDownloadFinishCallBack
                    }
                    if (errCode != 0) {
                        callbackFailure(failure, "Download failed", errCode.toString())
                        return@FileDownloadFinishCallBack
                    }
                    // Checked after the transfer, so a cancel that arrived during the download
                    // stops the job before stitching.
                    if (stitchState == StitchState.CANCELED) {
                        callbackFailure(failure, "Panorama stitching request cancelled", "0")
                        return@FileDownloadFinishCallBack
                    }
                    //3.拼接图片 Stitch pictures
                    L.i(TAG, "downloadImgFromDevice finish")
                    stitchState = StitchState.STITCHING
                    try {
                        // Arguments, in order: the input localPath, the output path originPath +
                        // originName, an empty progress handler, a success handler that uploads
                        // the produced file, and a trailing failure handler whose code is reported
                        // as text.
                        TYIPCStitchManager.startStitchPanorama(
                                localPath,
                                originPath + bean.originName,
                                {},
                                { upload(File(it), success, failure) }) {
                            callbackFailure(failure, "Stitch panorama fail", it.toString())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        L.e(TAG, "Stitch panorama throw error")
                        callbackFailure(failure, "Stitch panorama throw error", "")
                    }
                })
    }

    /**
     * 上传文件
     * Upload file
     *
     * @param srcFile 要上传的文件
     *                file to be uploaded
     * @param success 成功回调
     *                success callback
     * @param failure 失败回调
     *                failure callback
     */
    private fun upload(srcFile: File,
                       success: (path: String) -> Unit,
                       failure: (errMsg: String, errCode: String) -> Unit) {
        // A cancel made during stitching stops the job here, before any network request is sent.
        if (stitchState == StitchState.CANCELED) {
            callbackFailure(failure, "Panorama stitching request cancelled", "0")
            return
        }
        L.i(TAG, "upload, file:${srcFile.absolutePath}")
        stitchState = StitchState.UPLOADING
        uploadBusiness?.getPanoramaUploadUrl(
                mDevId,
                object : Business.ResultListener<UploadUrlGetBean> {
                    override fun onSuccess(bizResponse: BusinessResponse?, result: UploadUrlGetBean?, apiName: String?) {
                        L.i(TAG, "GetAudioUploadUrl success")
                        // Encryption and upload run only when a result is present.
                        result?.let { getBean ->
                            //1.对文件加密 Encrypt files
                            ThreadEnv.global().execute {
                                // Encrypts with the server-issued localKey into
                                // encryptPanorama.jpg in the same folder, on the global pool and
                                // off the network callback thread; the encrypted copy, not the
                                // stitched image, is what gets uploaded and reported.
                                val encryptFile = EncryptUtils.encryptFile(
                                        getBean.localKey,
                                        srcFile,
                                        srcFile.parent + "/" + "encryptPanorama.jpg")
                                //2.上传文件 upload
                                fileUpload(encryptFile, getBean, success, failure)
                            }
                        }
                    }

                    override fun onFailure(bizResponse: BusinessResponse?, result: UploadUrlGetBean?, apiName: String?) {
                        callbackFailure(failure, "GetAudioUploadUrl fail, $apiName", "${bizResponse?.errorCode}")
                    }
                })
    }

    /**
     * 文件上传到cdn
     * File upload to cdn
     *
     * @param srcFile    要上传的文件
     *                   file to be uploaded
     * @param urlGetBean 获取的url bean
     *                   url bean
     * @param success    成功回调
     *                   success callback
     * @param failure    失败回调
     *                   failure callback
     */
    private fun fileUpload(srcFile: File,
                           urlGetBean: UploadUrlGetBean,
                           success: (path: String) -> Unit,
                           failure: (errMsg: String, errCode: String) -> Unit) {
        // An empty URL fails with code "0" before any request is made.
        if (TextUtils.isEmpty(urlGetBean.url)) {
            callbackFailure(failure, "FileUpload url is empty", "0")
            return
        }
        L.i(TAG, "FileUpload start")
        // Content-Type comes from the server-supplied headers; MediaType.parse yields null for
        // text it cannot parse, in which case the body carries no type of its own and only the
        // copied header sets it.
        val mediaType: MediaType? = MediaType.parse(urlGetBean.headers["Content-Type"].toString())
        val requestBuilder = Request.Builder().url(urlGetBean.url).put(RequestBody.create(mediaType, srcFile))
        // Every server-supplied header, Content-Type included, is added to the PUT.
        urlGetBean.headers.forEach { it -> requestBuilder.addHeader(it.key, it.value) }
        val request = requestBuilder.build()
        val uploadCall = TuyaSmartNetWork.getOkHttpClient().newCall(request)
        // The call is registered while in flight and set back to null on each completion path.
        uploadBusiness?.setUploadCall(uploadCall)
        uploadCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callbackFailure(failure, "FileUpload fail, ${e.message}", "0")
                uploadBusiness?.setUploadCall(null)
            }

            // A successful HTTP response moves on to uploading the panorama info; any other
            // status is reported as failure.
            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    callbackFailure(failure, "FileUpload fail, http status ${response.code()}", response.code().toString())
                    uploadBusiness?.setUploadCall(null)
                    return
                }
                L.i(TAG, "FileUpload success, url:${urlGetBean.url}, key:${urlGetBean.localKey}")
                //3.上传文件信息 Upload file info
                uploadPanoramaInfo(srcFile, urlGetBean, success, failure)
                // Cleared after uploadPanoramaInfo has been started; that request reports through
                // its own listener.
                uploadBusiness?.setUploadCall(null)
            }

        })
    }

    /**
     * 上传全景信息
     * Upload panorama info
     *
     * @param srcFile    要上传的文件
     *                   file to be uploaded
     * @param urlGetBean 获取的url bean
     *                   Obtained URL bean
     * @param success    成功回调
     *                   success callback
     * @param failure    失败回调
     *                   failure callback
     */
    private fun uploadPanoramaInfo(srcFile: File,
                                   urlGetBean: UploadUrlGetBean,
                                   success: (path: String) -> Unit,
                                   failure: (errMsg: String, errCode: String) -> Unit) {
        L.i(TAG, "uploadPanoramaInfo start")
        // "key" carries the encryption localKey, "path" carries the bean's key field, and "bucket"
        // is passed through unchanged.
        val audioInfoParams: Map<String, String> = mapOf(
                "devId" to mDevId,
                "key" to urlGetBean.localKey,
                "bucket" to urlGetBean.bucket,
                "path" to urlGetBean.key)
        uploadBusiness?.uploadPanoramaInfo(
                audioInfoParams,
                object : Business.ResultListener<Boolean> {
                    override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                        L.i(TAG, "UploadPanoramaInfo success, id:$result")
                        // success receives the local path of the encrypted file; stitchState is
                        // not reset here and stays UPLOADING.
                        success(srcFile.absolutePath)
                        L.i(TAG, "startStitchingPanorama end")
                    }

                    override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                        callbackFailure(failure, "UploadPanoramaInfo fail, ${bizResponse?.errorMsg}", "${bizResponse?.errorCode}")
                    }
                })
    }

    /**
     * This is the only place that resets stitchState to IDLE, and it does so after the failure
     * handler returns. The handler runs on whichever thread reported the failure: the caller, a
     * P2P callback, the stitcher, a pool thread or an OkHttp thread.
     */
    private fun callbackFailure(failure: (errMsg: String, errCode: String) -> Unit,
                                errMsg: String, errCode: String) {
        L.e(TAG, "callbackFailure errMsg: $errMsg, errCode: $errCode")
        failure(errMsg, errCode)
        stitchState = StitchState.IDLE
    }
}
