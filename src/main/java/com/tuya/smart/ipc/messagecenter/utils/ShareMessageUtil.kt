/*
 * Shares a cloud video message taken from a parameter map. It resolves the media address,
 * splitting off a decryption key after the last '@', and acts only when the map's type is the
 * string "3". It then hands ShareUtil a block that shows a full-page loader and downloads the
 * video into the camera cache under a fixed file name. The block calls its argument's onSuc only
 * after the download finishes, and any failure hides the loader and shows a toast.
 */
package com.tuya.smart.ipc.messagecenter.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.tuya.smart.android.common.utils.HexUtil
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack
import com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo
import com.tuya.smart.camera.utils.ActivityUtils
import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.L
import com.tuya.smart.camera.utils.MD5Utils
import com.tuya.smart.camera.utils.R
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.utils.ToastUtil

object ShareMessageUtil {

    const val TAG = "ShareMessageUtil"

    fun shareMediaWithParams(
        context: Context,
        map: Map<String, Any>?,
        mCloudVideoCamera: ITYCloudVideo?
    ) {
        // A non-empty "mediaUrl" wins. Otherwise the address comes from the hex-encoded "hexUrl"
        // entry.
        var mediaUrl = map?.get("mediaUrl")?.toString()
        if (TextUtils.isEmpty(mediaUrl)) {
            // Treated as empty when the map is null or "hexUrl" is absent or not a
            // String.
            val hexUrl = map?.get("hexUrl") as? String ?: ""
            if (!TextUtils.isEmpty(hexUrl)) {
                // If the hex cannot be decoded to bytes, mediaUrl stays empty or null. Decoded
                // bytes are read as UTF-8 by Kotlin's String constructor.
                HexUtil.hexStringToBytes(hexUrl)?.let {
                    mediaUrl = String(it)
                }
            }
        }
        var videoUrl = ""
        var encryptK = ""
        mediaUrl?.let {
            // The split uses the last '@', so "a@b@k" gives video URL "a@b" and key "k". Without
            // any '@', both stay empty and the type-3 branch returns early.
            if (it.contains("@")) {
                videoUrl = it.substring(0, it.lastIndexOf('@'))
                encryptK = it.substring(it.lastIndexOf('@') + 1)
            }
        }
        // This compares with the string "3", so a numeric 3 in the map does not match.
        if (map?.get("type") == "3") {
            if (TextUtils.isEmpty(videoUrl)) {
                return
            }
            // Naming the file by the MD5 of the video URL maps the same URL to the same cache file
            // name.
            val fileName = MD5Utils.str2md5(videoUrl) + ".mp4"
            // The current top activity is preferred, and the passed context is used only when
            // there is none.
            ShareUtil.shareCameraMedia(
                ActivityUtils.getTopActivity() ?: context,
                fileName,
                {
                    ProgressUtils.showLoadingViewFullPage(ActivityUtils.getTopActivity())
                    mCloudVideoCamera?.startVideoMessageDownload(
                        videoUrl,
                        encryptK,
                        IPCCameraUtils.CACHE_PATH,
                        fileName,
                        null,
                        object : OperationCallBack {
                            // This first callback reports the start of the download, so success
                            // only logs.
                            override fun onSuccess(
                                sessionId: Int,
                                requestId: Int,
                                data: String?,
                                camera: Any?
                            ) {
                                L.d(TAG, "startVideoMessageDownload begin")
                            }

                            override fun onFailure(
                                sessionId: Int,
                                requestId: Int,
                                errCode: Int,
                                camera: Any?
                            ) {
                                L.e(TAG, "startVideoMessageDownload onFailure $errCode")
                                // Hiding the loader and showing the toast are posted to the main
                                // looper so that this UI work runs on the main thread.
                                Handler(Looper.getMainLooper()).post {
                                    ProgressUtils.hideLoadingViewFullPage()
                                    ToastUtil.shortToast(
                                        AppUtils.getContext(),
                                        R.string.fail
                                    )
                                }
                            }
                        },
                        object : ProgressCallBack {
                            // Download progress is ignored, and the loader stays indeterminate.
                            override fun onProgress(
                                sessionId: Int,
                                requestId: Int,
                                progress: Int,
                                camera: Any?
                            ) {
                            }
                        },
                        object : OperationCallBack {
                            // This second callback reports the end of the download. On success the
                            // loader is hidden and the caller's onSuc continues the share.
                            override fun onSuccess(
                                sessionId: Int,
                                requestId: Int,
                                data: String?,
                                camera: Any?
                            ) {
                                L.d(TAG, "startVideoMessageDownload finish onSuccess")
                                ProgressUtils.hideLoadingViewFullPage()
                                it.onSuc()
                            }

                            override fun onFailure(
                                sessionId: Int,
                                requestId: Int,
                                errCode: Int,
                                camera: Any?
                            ) {
                                L.e(TAG, "startVideoMessageDownload finish onFailure $errCode")
                                Handler(Looper.getMainLooper()).post {
                                    ProgressUtils.hideLoadingViewFullPage()
                                    ToastUtil.shortToast(
                                        AppUtils.getContext(),
                                        R.string.fail
                                    )
                                }
                            }
                        })
                },
                false
            )
        }
    }
}
