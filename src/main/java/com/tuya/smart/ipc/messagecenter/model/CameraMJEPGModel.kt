/*
 * Drives cloud playback of a video message and the extraction of its keyframes into JPEG files,
 * using the object returned by getCloudVideo(), and reports each outcome to the UI by posting a
 * message through mHandler. In those messages the second argument of MessageUtil.getMessage is 0
 * on success and 1 on failure. playState and downloading are changed only inside SDK callbacks, so
 * isPlaying, getPlayState and onPause see the last confirmed result rather than the last request.
 * onResume registers a frame listener that streams progress and duration, and onDestroy cancels
 * frame extraction and tears the cloud video down. Sharing and saving hand ShareUtil or
 * DownloadUtil a lambda that produces the file and then calls it.onSuc().
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.asynclib.schedulers.ThreadEnv
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack
import com.tuya.smart.camera.utils.FileUtils
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.L
import com.tuya.smart.camera.utils.MD5Utils
import com.tuya.smart.ipc.messagecenter.bean.MJPEGInfoBean
import com.tuya.smart.ipc.messagecenter.bean.MJPEGInfoItemBean
import com.tuya.smart.ipc.messagecenter.contract.CameraMJEPGContract
import com.tuya.smart.ipc.messagecenter.contract.MJEPGPlayState
import com.tuya.smart.ipc.messagecenter.utils.DownloadUtil
import com.tuya.smart.ipc.messagecenter.utils.ShareUtil
import java.io.File
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

/**
 * ctx is kept as a property because it is used for the cache path, while sharing and downloading
 * use mContext from the base model.
 */
class CameraMJEPGModel(val ctx : Context,devId : String, handler: SafeHandler)
    : BaseMediaPlayerModel(ctx, devId,handler ), CameraMJEPGContract.Model {

    companion object{
        const val TAG = "CameraMJEPGModel"
    }

    /**
     * Starts idle and changes only in playback callbacks; a failed pause or resume leaves it
     * unchanged.
     */
    private var playState : MJEPGPlayState = MJEPGPlayState.STATE_IDLE

    /**
     * True from a confirmed download start until that download finishes, fails or is cancelled;
     * onPause reads it to decide whether to cancel.
     */
    private var downloading = false

    /**
     * Hands the monitor to the cloud video so it can build its view; nothing happens when
     * getCloudVideo() returns null.
     */
    override fun generateMonitor(monitor: IRegistorIOTCListener?) {
        getCloudVideo()?.generateCloudCameraView(monitor)
    }

    override fun startConvertIFrameToImageForVideoMessage(videoUrl: String, encrypt: String) {
        // The cache folder is keyed by the MD5 of the full URL, so each video gets its own frame
        // folder under IPC_MJPEG.
        val cacheDir = IPCCameraUtils.getCachePath(ctx, "IPC_MJPEG/" + MD5Utils.str2md5(videoUrl))
        val targetPath = File(cacheDir)
        // Deleting the parent of the per-URL folder also removes frames left by earlier
        // conversions of other videos, so only the current video's frames stay on disk; the folder
        // itself is then recreated.
        if (targetPath.parentFile != null && targetPath.parentFile.exists()) {
            FileUtils.delete(targetPath.parentFile)
        }
        if (!targetPath.exists()) {
            targetPath.mkdirs()
        }

        L.d(TAG, "cache path: $cacheDir")

        // The conversion request runs on the global ThreadEnv executor instead of the caller's
        // thread; results reach the UI only through mHandler.
        ThreadEnv.global().execute {
            getCloudVideo()?.startConvertIFrameToImageForVideoMessage(
                videoUrl, encrypt, cacheDir, object :OperationDelegateCallBack{
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    // When the SDK reports success with null data, no message is posted at all, so
                    // the UI receives neither a success nor a failure.
                    data?.let {
                        val bean = JSONObject.parseObject(data, MJPEGInfoBean::class.java)
                        L.d(TAG, data)
                        // Each item takes its list position as its index and its file path from
                        // cacheDir plus its filename, e.g. filename "1.jpg" gives
                        // "<cacheDir>/1.jpg".
                        bean.jpegInfo?.forEachIndexed { index, mjpegInfoItemBean ->
                            mjpegInfoItemBean.index = index
                            mjpegInfoItemBean.filePath = "$cacheDir/${mjpegInfoItemBean.filename}"
                            // The timestamp is passed to DateFormat.format as a Number, which is
                            // read as milliseconds since the epoch; a timestamp of 0 or less
                            // leaves timestampString unset.
                            if (mjpegInfoItemBean.timestamp > 0) {
                                mjpegInfoItemBean.timestampString = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(mjpegInfoItemBean.timestamp)
                            }
                        }

                        val msg = MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_MJEPG_CONVERT_FRAME, 0)
                        // The list, which is null if the SDK returned no jpegInfo, travels to the
                        // handler as msg.obj.
                        msg.obj = bean.jpegInfo
                        mHandler.sendMessage(msg)
                    }
                }

                override fun onFailure(sessionId: Int, requestId: Int, error: Int) {
                    mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_MJEPG_CONVERT_FRAME, 1))
                }
            })
        }
    }

    override fun cancelConvertIFrameToImageForVideoMessage() {
        getCloudVideo()?.cancelConvertIFrameToImageForVideoMessage()
    }

    /**
     * The first callback reports whether playback started; the second fires when playback ends.
     * The end of playback posts MSG_CLOUD_VIDEO_STOP, the same code stopVideo posts, so the
     * handler cannot tell a natural end from a requested stop by that code alone.
     */
    override fun playVideo(videoUrl: String?, startTime: Int, encrypt: String?) {
        getCloudVideo()?.playVideo(videoUrl, startTime, encrypt, object :OperationCallBack{
           override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
               playState = MJEPGPlayState.STATE_PLAYING
               mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_PLAY, 0))
           }
           override fun onFailure(sessionId: Int, requestId: Int, err: Int, camera: Any) {
               playState = MJEPGPlayState.STATE_ERROR
               mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_PLAY, 1))
           }
        },object : OperationCallBack{
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = MJEPGPlayState.STATE_COMPLETED
                // On completion, audio is closed whether playback ended well or not.
                getCloudVideo()?.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_STOP, 0))
            }

            // A failure at the end of playback also closes audio and marks the state as an error.
            override fun onFailure(sessionId: Int, requestId: Int, err: Int, camera: Any) {
                playState = MJEPGPlayState.STATE_ERROR
                getCloudVideo()?.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_STOP, 1))
            }

        })
    }

    /**
     * Only a confirmed pause moves the state to paused; on failure the state keeps its previous
     * value.
     */
    override fun pauseVideo() {
        getCloudVideo()?.pauseVideo(object :OperationCallBack{
           override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
               playState = MJEPGPlayState.STATE_PAUSED
               mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_PAUSE, 0))
           }

           override fun onFailure(sessionId: Int, requestId: Int, err: Int, camera: Any) {
               mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_PAUSE, 1))
           }
       })
    }

    /**
     * A confirmed resume returns the state to playing, which makes isPlaying true again.
     */
    override fun resumeVideo() {
        getCloudVideo()?.resumeVideo(object :OperationCallBack{
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = MJEPGPlayState.STATE_PLAYING
                mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_RESUME, 0))
            }
            override fun onFailure(sessionId: Int, requestId: Int, err: Int, camera: Any) {
                mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_RESUME, 1))
            }
        })
    }

    /**
     * A confirmed stop sets STATE_STOP, which differs from the STATE_COMPLETED set when playback
     * ends by itself.
     */
    override fun stopVideo() {
        getCloudVideo()?.stopVideo(object :OperationCallBack{
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = MJEPGPlayState.STATE_STOP
                mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_STOP, 0))
            }
            override fun onFailure(sessionId: Int, requestId: Int, err: Int, camera: Any) {
                mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_STOP, 1))
            }
        })
    }

    /**
     * True only after a successful playVideo start or resumeVideo, until a later callback changes
     * playState.
     */
    override fun isPlaying(): Boolean {
        return playState == MJEPGPlayState.STATE_PLAYING
    }

    override fun getPlayState(): MJEPGPlayState {
        return playState
    }

    /**
     * A mute flag of 0 turns sound on and 1 turns it off.
     */
    override fun playVideoVoice() {
        setCloudVideoMute(0)
    }

    override fun stopVideoVoice() {
        setCloudVideoMute(1)
    }

    /**
     * The listener must be registered here for MSG_CLOUD_VIDEO_INFO progress messages to flow
     * while the screen is shown.
     */
    override fun onResume() {
        getCloudVideo()?.registorOnP2PCameraListener(listener)
    }

    override fun deleteMsg(id: MutableList<String>) {
        super.deleteMessage(id)
    }

    private fun setCloudVideoMute(isMute : Int) {
        getCloudVideo()?.setCloudVideoMute(isMute, object : OperationDelegateCallBack{
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                // On success the SDK's data string is forwarded to the handler as the message's
                // third argument.
                mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_MUTE, 0, data))
            }
            override fun onFailure(sessionId: Int, requestId: Int, err: Int) {
                mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_MUTE, 1))
            }

        })
    }


    /**
     * Copies an extracted frame from the conversion cache into IPCCameraUtils.CACHE_PATH under the
     * same filename before signalling the share helper that the file is ready.
     */
    override fun shareImage(bean: MJPEGInfoItemBean) {
        ShareUtil.shareCameraMedia(mContext, bean.filename, {
            FileUtils.copy(File(bean.filePath), File("${IPCCameraUtils.CACHE_PATH}/${bean.filename}"))
            it.onSuc()
        },true)
    }

    /**
     * A null URL returns at once without posting any message.
     */
    override fun shareVideo(playUrl: String?, encryptK: String?) {
        playUrl ?: return
        val index:Int
        var urlWithoutQuery = playUrl

        // the cache file name is derived from the url without its query string
        if (urlWithoutQuery.contains("?")) {
            index = urlWithoutQuery.lastIndexOf('?')
            urlWithoutQuery = urlWithoutQuery.substring(0, index)
        }
        // Removing the query keeps the file name stable for one video, e.g. "v.mp4?t=1" and
        // "v.mp4?t=2" both become the MD5 of "v.mp4" plus ".mp4", while the full URL, query
        // included, is still used for the download.
        val fileName = "${MD5Utils.str2md5(urlWithoutQuery)}.mp4"
        ShareUtil.shareCameraMedia(mContext, fileName, {
            // The download reports three stages: whether it started, its progress, and whether it
            // finished. it.onSuc() runs only on a successful finish, so sharing proceeds only once
            // the file is on disk.
            getCloudVideo()?.startVideoMessageDownload(playUrl,encryptK, IPCCameraUtils.CACHE_PATH, fileName, null,object : OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    L.d("CameraVideoActivity", "startVideoMessageDownload begin")
                    downloading = true
                    mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD, 0))
                }
                override fun onFailure(sessionId: Int, requestId: Int, err: Int, camera: Any?) {
                    L.e("CameraVideoActivity", "startVideoMessageDownload onFailure $err")
                    downloading = false
                    mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD, 1, err))
                }
            }, object : ProgressCallBack{
                override fun onProgress(sessionId: Int, requestId: Int, progress: Int, camera: Any?) {
                    mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD_PROGRESS, 0, progress))
                }
            }, object : OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    L.d("CameraVideoActivity", "startVideoMessageDownload finish onSuccess")
                    downloading = false
                    mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD_FINISH, 0))
                    it.onSuc()
                }

                override fun onFailure(sessionId: Int, requestId: Int, err: Int, camera: Any?) {
                    L.e("CameraVideoActivity", "startVideoMessageDownload finish onFailure $err")
                    downloading = false
                    mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD_FINISH, 1, err))
                }
            })
        } ,false)
    }

    /**
     * The file name comes from the current time in milliseconds, so repeated saves of the same
     * frame produce separate files in DOWNLOAD_PATH.
     */
    override fun downloadImageItem(bean: MJPEGInfoItemBean) {
        val fileName = "${System.currentTimeMillis()}.jpg"
        DownloadUtil.downloadCameraMedia(mContext, fileName, IPCCameraUtils.DOWNLOAD_PATH,{
            FileUtils.copy(File(bean.filePath), File("${IPCCameraUtils.DOWNLOAD_PATH}/$fileName"))
            it.onSuc()
        },true)
    }

    /**
     * Uses the same three-stage download flow as shareVideo, but writes a time-named file into
     * DOWNLOAD_PATH.
     */
    override fun downloadVideoItem(videoUrl: String, encrypt: String) {
        val fileName = "${System.currentTimeMillis()}.mp4"
        DownloadUtil.downloadCameraMedia(mContext, fileName, IPCCameraUtils.DOWNLOAD_PATH,{
            // The catch covers only exceptions thrown while the download is being requested; when
            // one occurs it is printed and no message reaches the UI.
            try {
                getCloudVideo()?.startVideoMessageDownload(videoUrl,encrypt, IPCCameraUtils.DOWNLOAD_PATH, fileName, null,object : OperationCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                        L.i(TAG, "startVideoMessageDownload begin")
                        downloading = true
                        mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD, 0))
                    }
                    override fun onFailure(sessionId: Int, requestId: Int, err: Int, camera: Any?) {
                        L.e(TAG, "startVideoMessageDownload onFailure $err")
                        downloading = false
                        mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD, 1, err))
                    }
                }, object : ProgressCallBack{
                    override fun onProgress(sessionId: Int, requestId: Int, progress: Int, camera: Any?) {
                        L.i(TAG, "startVideoMessageDownload progress:$progress")
                        mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD_PROGRESS, 0, progress))
                    }
                }, object : OperationCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                        L.i(TAG, "startVideoMessageDownload finish onSuccess")
                        downloading = false
                        mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD_FINISH, 0))
                        it.onSuc()
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, err: Int, camera: Any?) {
                        L.e(TAG, "startVideoMessageDownload finish onFailure $err")
                        downloading = false
                        mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD_FINISH, 1, err))
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        },false)

    }

    /**
     * downloading is cleared whether or not the cancel succeeds, so onPause will not try to cancel
     * the same download again.
     */
    override fun cancelDownload() {
        getCloudVideo()?.cancelCloudDataDownload(object :OperationCallBack{
           override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
               L.i("CameraVideoActivity", "cancelCloudDataDownload onSuccess")
               downloading = false
               mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD_STOP, 0))
           }

           override fun onFailure(sessionId: Int, requestId: Int, err: Int, camera: Any?) {
               L.i("CameraVideoActivity", "cancelCloudDataDownload onFailure")
               downloading = false
               mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD_STOP, 1, err))
           }
       })
    }

    /**
     * Only an active download is cancelled on pause; playback is left as it is.
     */
    override fun onPause() {
        if (downloading) {
            cancelDownload()
        }
    }

    /**
     * The base class is torn down first, then any pending frame extraction is cancelled before the
     * cloud video is deinitialised.
     */
    override fun onDestroy() {
        super.onDestroy()
        getCloudVideo()?.cancelConvertIFrameToImageForVideoMessage()
        getCloudVideo()?.deinitCloudVideo()
    }



    /**
     * For each decoded YUV frame, posts a two-entry map holding the frame's progress and duration
     * as Long values; the pixel buffers themselves are not used here.
     */
    private val listener = object : AbsP2pCameraListener() {
        override fun onReceiveFrameYUVData(sessionId: Int, y: ByteBuffer?, u: ByteBuffer?, v: ByteBuffer?, width: Int, height: Int, nFrameRate: Int, nIsKeyFrame: Int, timestamp: Long, nProgress: Long, nDuration: Long, camera: Any?) {
            super.onReceiveFrameYUVData(sessionId, y, u, v, width, height, nFrameRate, nIsKeyFrame, timestamp, nProgress, nDuration, camera)
            val map = HashMap<String, Any>(2)
            map["progress"] = nProgress
            map["duration"] = nDuration
            mHandler.sendMessage(MessageUtil.getMessage(CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_INFO, 0, map))
        }
    }

}
