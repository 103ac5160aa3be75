/*
 * Downloads one encrypted image with the shared OkHttp client, decrypts it into an app-specific
 * pictures folder and tells the gallery about the file. addParams must be called before
 * downloadImage, which reads the stored bean once. Only one bean and one call are held, so a new
 * addParams replaces the previous task's parameters. Results go back through the bean's callbacks:
 * failureCb gets an empty string on a network error or a non-2xx status, and successCb gets a map
 * holding success true. onDestroy cancels the most recently started call.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.manager

import android.os.Environment

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.android.network.TuyaSmartNetWork
import com.tuya.smart.asynclib.schedulers.ThreadEnv
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.bean.ImageDownLoadBean
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EncryptUtils
import com.syteno.stencil.utils.AlbumUtils

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

/**
 * 图片单独下载管理类，暂不支持多个图片同时下载，下载完保存到相册
 */
class ImageDownLoadManager(reactContext: ReactApplicationContext) {
    private var mBean: ImageDownLoadBean? = null
    private var newCall: Call? = null

    /**
     * 内部存储 package/files/
     * 外部存储   /storage/emulated/0/Android/data/your.package.name/files/
     */
    private val parentDir: String
    init {
        // 沙盒目录
        val imageDir = reactContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path
        // Images land in the app's external pictures directory under EncryptImage.
        parentDir = "$imageDir/EncryptImage"
    }

    /**
     * 保存下载所需的参数
     */
    fun addParams(bean: ImageDownLoadBean) {
        mBean = bean
    }

    /**
     * 下载图片并保存本地相册
     */
    fun downloadImage() {
        // Copying the bean to a local val lets the callbacks keep it even if addParams later
        // replaces mBean.
        val newBean = mBean
        if (newBean != null) {
            val request = Request.Builder().url(newBean.imagePath).build()
            newCall = TuyaSmartNetWork.getOkHttpClient().newCall(request)
            newCall?.enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    newBean.failureCb?.invoke("")
                }

                override fun onResponse(call: Call, response: Response) {
                    if (!response.isSuccessful) {
                        response.close()
                        newBean.failureCb?.invoke("")
                        return
                    }
                    // If the response has no body, neither callback fires.
                    response.body()?.let { responseBody ->
                        val destFile = File(parentDir, "${File.separator}image-${newBean.taskId}.jpg")
                        // The file name is built from taskId, so a repeated taskId overwrites the
                        // earlier image; decryption runs on OkHttp's callback thread.
                        val decryptFile = EncryptUtils.decryptFile(newBean.encryptKey, responseBody.byteStream(), destFile)
                        // Only the gallery notification is posted to the UI thread; successCb
                        // still runs on the callback thread.
                        ThreadEnv.ui().execute(Runnable {
                            AlbumUtils.getInstance().notifyAlbum(decryptFile.path, "image/jpg")
                        })
                        val map = Arguments.createMap().apply {
                            putBoolean("success", true)
                        }
                        newBean.successCb?.invoke(map)
                    }
                }
            })
        }
    }

    fun onDestroy() {
        // Before any downloadImage call newCall is null and nothing happens.
        if (newCall != null && !newCall!!.isCanceled) {
            newCall!!.cancel()
        }
    }
}
