/*
 * Downloads encrypted videos through a client whose network interceptor wraps each response body
 * to report progress, then decrypts them into an app-specific movies folder. addParams stores one
 * bean and hands its taskId to successCb at once; downloadVideo then works on that stored bean, so
 * it must come after addParams. State changes reach JavaScript through EventHelper: type 0 on
 * completion, 1 for progress from the listener and 2 on failure. Started calls are kept by taskId
 * so that cancelTask and onDestroy can stop them. saveToAlbum is separate and only notifies the
 * gallery about a given path.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.manager

import android.os.Environment

import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.android.network.TuyaSmartNetWork
import com.tuya.smart.asynclib.schedulers.ThreadEnv
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.bean.VideoDownLoadBean
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.download.DownloadResponseBody
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.download.ProgressDownloadListenerImpl
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.util.EventHelper
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EncryptUtils
import com.syteno.stencil.utils.AlbumUtils

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 视频下载管理类，实现视频下载、取消以及保存到相册
 */
class VideoDownLoadManager(private val reactContext: ReactApplicationContext) {

    private var mBean: VideoDownLoadBean? = null
    /**
     * Maps each taskId to its call. Entries are never removed when a download ends, only cleared
     * in onDestroy, and a reused taskId replaces the older call.
     */
    private val callMap = HashMap<String, Call>()

    private val parentDir: String
    init {
        val videoDir = reactContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.path
        parentDir = "$videoDir/EncryptVideo"
    }

    /**
     * 保存下载所需的参数，并将任务id回传给JS层
     */
    fun addParams(bean: VideoDownLoadBean) {
        mBean = bean
        bean.successCb?.invoke(bean.taskId)
    }

    /**
     * 开始下载视频，解密后保存到本地
     */
    fun downloadVideo() {
        val newBean = mBean
        if (newBean != null) {
            // The name joins fileId and deviceId with no separator; for example, fileId 12 and
            // deviceId 3 give video-123.mp4.
            val destFile = File(parentDir, "${File.separator}video-${newBean.fileId}${newBean.deviceId}.mp4")
            // 防止多次重复下载同个文件
            if (destFile.exists()) {
                // An existing file counts as done: its path is sent with type 0 and no request is
                // made.
                newBean.videoUri = destFile.path
                val eventHelper = EventHelper()
                eventHelper.sendEvent(reactContext, newBean, 0)
            } else {
                // The client derived through newBuilder keeps the base client's settings and adds
                // the progress interceptor for this download only.
                val request = Request.Builder().url(newBean.videoPath).build()
                // 添加拦截器返回自定义DownLoadResponseBody类
                val okHttpClient = TuyaSmartNetWork.getOkHttpClient().newBuilder()
                        .addNetworkInterceptor(object : Interceptor {
                            override fun intercept(chain: Interceptor.Chain): Response {
                                val response = chain.proceed(chain.request())
                                // A response without a body is passed on unchanged; otherwise the
                                // body is wrapped so that its reads report progress for this bean.
                                val body = response.body() ?: return response.newBuilder()
                                        .body(response.body())
                                        .build()
                                return response.newBuilder()
                                        .body(DownloadResponseBody(body, ProgressDownloadListenerImpl(reactContext, newBean)))
                                        .build()
                            }

                        }).build()
                val newCall = okHttpClient.newCall(request)
                // The call is registered before enqueue so that cancelTask can find it at once.
                callMap[newBean.taskId] = newCall
                newCall.enqueue(object : okhttp3.Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // A cancelled call also ends up here, so a cancellation is reported as a
                        // type 2 failure.
                        downloadFail(newBean, "视频下载-onFailure")
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.isSuccessful()) {
                            // Decryption in downloadSuccess consumes the wrapped body, and those
                            // reads are what produce the progress events.
                            downloadSuccess(newBean, response)
                        } else {
                            downloadFail(newBean, "视频下载-onResponse")
                        }
                    }
                })
            }
        }
    }

    fun downloadFail(bean: VideoDownLoadBean, errorMsg: String) {
        // errorCode is always empty; only the message tells onFailure apart from a non-2xx
        // response.
        bean.error.errorCode = ""
        bean.error.errorMsg = errorMsg
        val eventHelper = EventHelper()
        eventHelper.sendEvent(reactContext, bean, 2)
    }

    fun downloadSuccess(bean: VideoDownLoadBean, response: Response) {
        // When the response has no body, no event is sent.
        response.body()?.let { responseBody ->
            val destFile = File(parentDir, "${File.separator}video-${bean.fileId}${bean.deviceId}.mp4")
            val decryptFile = EncryptUtils.decryptFile(bean.encryptKey, responseBody.byteStream(), destFile)
            bean.videoUri = decryptFile.path
            val eventHelper = EventHelper()
            eventHelper.sendEvent(reactContext, bean, 0)
        }
    }

    /**
     * 取消视频下载
     */
    fun cancelTask(taskId: String) {
        // Unknown taskIds are ignored.
        callMap[taskId]?.let { call ->
            if (!call.isCanceled) {
                call.cancel()
            }
        }

    }

    fun saveToAlbum(videoPath: String) {
        // The gallery notification runs on the UI thread.
        ThreadEnv.ui().execute(Runnable {
            AlbumUtils.getInstance().notifyAlbum(videoPath, "video/mp4")
        })
    }

    /**
     * 取消所有的视频下载请求
     */
    fun onDestroy() {
        // Every stored call that is not yet cancelled gets cancelled. The map is then emptied, so
        // later cancelTask calls find nothing.
        for (keys in callMap) {
            keys.value.takeIf { !it.isCanceled }?.cancel()
        }
        callMap.clear()
    }
}
