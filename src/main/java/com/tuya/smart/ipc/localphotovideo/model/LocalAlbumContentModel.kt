/*
 * Shows and keeps local copies of a camera device's album files, both photos and videos, and
 * removes them on request. loadOriginImg picks a photo or video RxJava chain and subscribes to it.
 * Each chain checks the local file first, shows a thumbnail, downloads from the device through the
 * inherited mSyteNoCamera when needed, shows the result through Fresco, and then rebuilds a
 * missing or broken thumbnail or video cover. Every step is reported through
 * LoadOriginImgCallback, which turns it into resultSuccess or resultError status codes. The three
 * directories are derived from the device id in init and shared by all methods.
 */
package com.tuya.smart.ipc.localphotovideo.model

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK
import com.tuya.smart.camera.camerasdk.typlayer.callback.FileDownLoadProgressCallBack
import com.tuya.smart.camera.camerasdk.typlayer.callback.FileDownloadFinishCallBack
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.utils.BitmapUtils
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.L
import com.tuya.smart.ipc.localphotovideo.bean.DownloadAlbumFiledBean2
import com.tuya.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.tuya.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools
import com.tuya.smart.ipc.localphotovideo.utils.LoadOriginImgCallback
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import com.tuya.smart.ipc.localphotovideo.utils.DOWNLOADING
import com.tuya.smart.ipc.localphotovideo.utils.DOWNLOAD_BEGIN
import com.tuya.smart.ipc.localphotovideo.utils.DOWNLOAD_FAILED
import com.tuya.smart.ipc.localphotovideo.utils.DOWNLOAD_SUC
import com.tuya.smart.ipc.localphotovideo.utils.FIND_ALL_FILES_ERROR
import com.tuya.smart.ipc.localphotovideo.utils.SHOW_ORIGIN_IMG_FAILED
import com.tuya.smart.ipc.localphotovideo.utils.SHOW_ORIGIN_IMG_SUC
import com.tuya.smart.ipc.localphotovideo.utils.SHOW_THUMBNAIL_IMG

class LocalAlbumContentModel(
        ctx: Context, handler: SafeHandler,
        devId: String, albumName: String
) : AbsLocalAlbumModel(ctx, handler, devId, albumName), ILocalAlbumContentModel {
    /**
     * Gets this model registered as its AlbumCallback in init, which is how onError can be
     * reached.
     */
    private val mTools = DeviceLocalAlbumTools()

    /**
     * Set once in init. Filenames are appended with plain string concatenation, so any path
     * separator must already be part of these values.
     */
    private val thumbnailPath: String
    private val originPath: String
    private val coverPath: String

    /**
     * A null or empty message is dropped. A non-empty one is passed on through the success channel
     * under the FIND_ALL_FILES_ERROR code.
     */
    override fun onError(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            resultSuccess(FIND_ALL_FILES_ERROR, msg)
        }
    }

    override fun onDestroy() {

    }

    /**
     * Sends a one-item list to deleteAlbumFiles. Local copies are removed only inside the lambda
     * it is given, so they stay if that lambda never runs.
     */
    override fun deleteFile(mediaBean: LocalAlbumBean) {
        val files: MutableList<String> = ArrayList()
        files.add(mediaBean.filename)
        deleteAlbumFiles(files) { deleteFilesSuc(mediaBean) }
    }

    /**
     * Thumbnail and cover use the same thumbnailName but sit in different directories, so both are
     * removed.
     */
    private fun deleteFilesSuc(item: LocalAlbumBean) {
        val originVideoFullName: String = originPath + item.filename
        DeviceLocalAlbumTools.deleteLocalFile(originVideoFullName)
        val thumbnail: String = thumbnailPath + item.thumbnailName
        DeviceLocalAlbumTools.deleteLocalFile(thumbnail)
        val cover: String = coverPath + item.thumbnailName
        DeviceLocalAlbumTools.deleteLocalFile(cover)
    }

    override fun loadOriginImg(
            albumName: String,
            ig: DraweeView<GenericDraweeHierarchy?>, bean: LocalAlbumBean
    ) {
        L.d(TAG, "loadOriginImg: ${bean.filename}")
        // Turns each pipeline event into a status code. Only onDownloadFailed goes through
        // resultError.
        val callback = object : LoadOriginImgCallback {
            override fun onDownloadStart() {
                L.i(TAG, "loadOriginImg onStart")
                resultSuccess(DOWNLOAD_BEGIN, null)
            }

            override fun onLoading(percent: Int) {
                L.i(TAG, "loadOriginImg onLoading $percent")
                resultSuccess(DOWNLOADING, percent)
            }

            override fun onDownloadFailed(errMsg: String) {
                L.i(TAG, "loadOriginImg onFailed $errMsg")
                resultError(DOWNLOAD_FAILED, null, errMsg)
            }

            override fun onDownloadSuc() {
                L.i(TAG, "loadOriginImg onDownloadSuc")
                resultSuccess(DOWNLOAD_SUC, null)
            }

            override fun onThumbnailShow(isSuc: Boolean) {
                L.i(TAG, "loadOriginImg onThumbnailShow $isSuc")
                resultSuccess(SHOW_THUMBNAIL_IMG, isSuc)
            }

            override fun onOriginShow(isSuc: Boolean) {
                L.i(TAG, "loadOriginImg onOriginShow $isSuc")
                // A shown original reports SHOW_ORIGIN_IMG_SUC and a failed one reports
                // SHOW_ORIGIN_IMG_FAILED. Neither case reports an error.
                isSuc.takeIf { it }?.let {
                    resultSuccess(SHOW_ORIGIN_IMG_SUC, null)
                } ?: run {
                    resultSuccess(SHOW_ORIGIN_IMG_FAILED, null)
                }
            }
        }
        // Videos use the cover-image chain and photos use the original-image chain. Both return
        // cold observables, so nothing runs until the subscribe below.
        val observable = if (bean.isVideo) {
            loadVideo(albumName, ig, bean, callback)
        } else {
            loadPhoto(albumName, ig, bean, callback)
        }

        // The subscriber only logs. All visible progress and outcome reach the presenter through
        // the callback methods, not through the emitted items.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    L.i(TAG, "loadOriginImg finish")
                }, {
                    L.i(TAG, "loadOriginImg error $it")
                }, {
                    L.i(TAG, "loadOriginImg complete")
                })


    }

    /**
     * Tries the original first. If Fresco cannot show it, the chain shows the thumbnail, downloads
     * the original, shows it, and finally checks the thumbnail.
     */
    private fun loadPhoto(
            albumName: String,
            ig: DraweeView<GenericDraweeHierarchy?>, bean: LocalAlbumBean, callback: LoadOriginImgCallback
    ): Observable<Boolean> {
        val name = bean.filename
        val originImgPath = originPath + name
        val fileExists = File(originImgPath).exists()
        // A file that exists but fails checkImgAvailable is deleted, so the first Fresco load
        // fails and the download path is taken.
        if (fileExists && !DeviceLocalAlbumTools.checkImgAvailable(originImgPath)) {
            L.e(
                    "LocalAlbumModel", "exist but err, delete and download: $originImgPath"
            )
            val targetFile = File(originImgPath)
            if (targetFile.exists()) {
                targetFile.delete()
            }
        }
        val observable = DeviceLocalAlbumTools.loadImgViaFresco(ig, originPath + name)
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter { showOriginImgSuc: Boolean ->
                    if (showOriginImgSuc) {
                        // the local original image can be shown, so show it directly
                        callback.onOriginShow(true)
                    }
                    // True means the original is already shown, so the item is dropped and no
                    // thumbnail load or download happens.
                    !showOriginImgSuc
                }
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap {
                    // load the thumbnail
                    DeviceLocalAlbumTools.loadImgViaFresco(ig, thumbnailPath + name)
                }
                .observeOn(Schedulers.io())
                .concatMap { thumbnailIsSuc: Boolean ->
                    callback.onThumbnailShow(thumbnailIsSuc)
                    // Runs on the io scheduler. concatMap waits for this download to emit before
                    // the original is reloaded.
                    downloadImgFromDevice(albumName, name, callback)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap {
                    // The file now on disk is loaded again, and its result is what onOriginShow
                    // reports.
                    DeviceLocalAlbumTools.loadImgViaFresco(ig, originPath + name)
                }
                .doOnNext { isSuc: Boolean -> callback.onOriginShow(isSuc) }
                .observeOn(Schedulers.io())
                .doOnComplete {
                    // Attached to completion rather than to an item, so it also runs when the
                    // filter ended the chain early, provided the Fresco loads complete.
                    checkThumbnail(bean)
                }
        return observable
    }

    /**
     * Loads a video, downloading it from the device if it is missing or broken.
     */
    private fun loadVideo(
            albumName: String,
            ig: DraweeView<GenericDraweeHierarchy?>,
            bean: LocalAlbumBean,
            callback: LoadOriginImgCallback
    ): Observable<Boolean> {
        val filePath: String = originPath + bean.filename
        val file: File = File(filePath)
        // var because it is cleared when a broken file is removed. If delete fails, the broken
        // file still counts as present and no download is started.
        var videoExist: Boolean = file.exists()
        if (videoExist && !DeviceLocalAlbumTools.checkVideoAvailable(filePath)) {
            if (file.delete()) {
                L.i(TAG, "video file abnormal, delete and download")
                videoExist = false
            }
        }

        // An existing, valid video skips both the thumbnail step and the download and emits true
        // at once.
        var observable: Observable<Boolean> = if (videoExist) {
            val tmp: Boolean? = true
            Observable.just(tmp)
        } else {
            DeviceLocalAlbumTools.loadImgViaFresco(
                    ig, thumbnailPath + bean.thumbnailName
            ).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .concatMap { thumbnailIsSuc: Boolean ->
                        callback.onThumbnailShow(thumbnailIsSuc)
                        downloadImgFromDevice(albumName, bean.filename, callback)
                    }
        }


        // Both branches meet here. The cover is made from the mp4 if needed, then loaded, and its
        // result is reported as the origin shown, so for videos the shown image is the cover.
        observable = observable.doOnNext {
            checkVideoCover(bean)
        }.observeOn(AndroidSchedulers.mainThread())
                .concatMap {
                    // begin load cover image
                    DeviceLocalAlbumTools.loadImgViaFresco(ig, coverPath + bean.thumbnailName)
                }
                .doOnNext { isSuc: Boolean ->
                    callback.onOriginShow(isSuc)
                }.doOnNext {
                    checkThumbnail(bean)
                }

        return observable
    }

    /**
     * Wraps the callback-based download in an Observable that emits a single true and completes
     * once this file finishes, or errors with the code.
     */
    private fun downloadImgFromDevice(
            albumName: String, originName: String, callback: LoadOriginImgCallback?
    ): Observable<Boolean> {
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<Boolean> ->
            val downloadFile = ArrayList<String>()
            downloadFile.add(originName)
            // The request body is the JSON of DownloadAlbumFiledBean2 holding a list with just
            // this one name.
            val jsonFiles = JSON.toJSONString(DownloadAlbumFiledBean2(downloadFile))
            // The download and onDownloadStart happen only inside the block given to
            // checkP2PState.
            checkP2PState {
                callback?.onDownloadStart()
                // Downloaded files are written into originPath, which is where loadPhoto and
                // loadVideo look for them next.
                mSyteNoCamera.startDownloadAlbumFile(albumName, originPath, jsonFiles,
                        false, object : OperationDelegateCallBack {
                    // Only logs. The emitter is driven by onFinished and onFailure.
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        L.i(TAG, "startDownloadAlbumFile suc")
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        // In RxJava 2, an onError sent after disposal goes to the global error
                        // handler, so the emitter is checked first.
                        if (!emitter.isDisposed) {
                            callback?.onDownloadFailed(errCode.toString())
                            emitter.onError(Throwable("download failed: $errCode"))
                        }
                    }
                }, null, object : FileDownLoadProgressCallBack {
                    override fun onProgress(
                            totalCount: Int, currentCount: Int, percent: Int,
                            fileName: String?, obj: Any?
                    ) {
                        // The SDK percent is passed through unchanged. totalCount and currentCount
                        // are ignored.
                        callback?.onLoading(percent)
                    }
                }, object : FileDownloadFinishCallBack {
                    override fun onFinished(
                            sessionId: Int, requestId: Int, fileName: String?,
                            index: Int, errCode: Int, obj: Any?
                    ) {
                        // reports both success and failure codes
                        if (originName == fileName) {
                            // download succeeded
                            if (errCode == 0) {
                                callback?.onDownloadSuc()
                                emitter.onNext(true)
                                emitter.onComplete()
                            } else {
                                if (!emitter.isDisposed) {
                                    callback?.onDownloadFailed(errCode.toString())
                                    emitter.onError(Throwable("download failed: $errCode"))
                                }
                            }
                        } else if (index == -1 && errCode != 0) {
                            // download failed
                            if (!emitter.isDisposed) {
                                callback?.onDownloadFailed(errCode.toString())
                                emitter.onError(Throwable("download failed: $errCode"))
                            }
                        }
                    }
                })
            }
        })
    }

    /**
     * Checks whether the video cover needs to be generated.
     * @param bean
     */
    private fun checkVideoCover(bean: LocalAlbumBean) {
        val filePath: String = coverPath + bean.thumbnailName
        val coverFileExist: Boolean = File(filePath).exists()
        val coverAvailable: Boolean = DeviceLocalAlbumTools.checkImgAvailable(filePath)
        // Regenerates when the cover is missing or fails checkImgAvailable.
        if (!coverFileExist || coverFileExist && !coverAvailable) {
            // Only videos get a cover, built from the downloaded mp4 by genMp4Thumbnail.
            if (bean.isVideo) {
                TuyaCameraSDK.genMp4Thumbnail(
                        originPath + bean.filename,
                        coverPath + bean.thumbnailName
                )
            }
        }
    }

    /**
     * Generates the thumbnail when it is missing or broken.
     */
    private fun checkThumbnail(bean: LocalAlbumBean) {
        val filePath: String = thumbnailPath + bean.thumbnailName
        val thumbnailFileExist: Boolean = File(filePath).exists()
        val thumbnailAvailable: Boolean = DeviceLocalAlbumTools.checkImgAvailable(filePath)
        // Same test as for covers, applied to the thumbnail directory.
        if (!thumbnailFileExist || thumbnailFileExist && !thumbnailAvailable) {
            if (bean.isVideo) {
                TuyaCameraSDK.genMp4Thumbnail(
                        originPath + bean.filename,
                        thumbnailPath + bean.thumbnailName
                )
            } else {
                // A photo thumbnail is made by decoding the original through Fresco. A null bitmap
                // leaves the thumbnail unchanged.
                DeviceLocalAlbumTools.getBitmapViaFresco(
                        originPath + bean.filename
                ) { bitmap: Bitmap? ->
                    bitmap?.let {
                        // The longer side becomes 480 and the aspect ratio is kept with integer
                        // division. For example, 1920x1080 gives 480x270, 1080x1920 gives 270x480,
                        // and a square gives 480x480.
                        val max: Int = 480
                        var newWidth = max;
                        var newHeight = max
                        if (bitmap.width > bitmap.height) {
                            newHeight = max * bitmap.height / bitmap.width
                        } else {
                            newWidth = max * bitmap.width / bitmap.height
                        }
                        // The target already has the bitmap's aspect ratio, so the center crop in
                        // extractThumbnail cuts off at most a pixel or so.
                        val newBitmap = ThumbnailUtils.extractThumbnail(bitmap, newWidth,
                                newHeight)
                        // Saved under the same thumbnailName that checkThumbnail tests and
                        // deleteFilesSuc removes.
                        BitmapUtils.savePhotoToSDCard(newBitmap, thumbnailPath, bean.thumbnailName)
                    }
                }
            }
        }
    }


    override fun cancelDownload() {
        // Passes null as the cancel callback, so its result is not observed here.
        mSyteNoCamera.cancelDownloadAlbumFile(
                null
        )
    }

    companion object {
        const val TAG = "LocalAlbumContentModel"
    }

    /**
     * Runs after the mTools initializer. The cast succeeds only when this class is a
     * DeviceLocalAlbumTools.AlbumCallback, otherwise construction throws ClassCastException.
     */
    init {
        thumbnailPath = IPCCameraUtils.drivingRecorderThumbnailPath(devId)
        originPath = IPCCameraUtils.drivingRecorderOriginPath(devId)
        coverPath = IPCCameraUtils.drivingRecorderVideoCoverPath(devId)
        mTools.setCallback(this as DeviceLocalAlbumTools.AlbumCallback)
    }
}
