/*
 * Loads a device album's file index over a P2P camera link, turns it into one flat list of date
 * headers and album items, and keeps that list in step with deletes and thumbnail downloads. Every
 * outcome reaches listeners through resultSuccess or resultError with a constant such as
 * FIND_ALL_FILES_SUCCESS or UPDATE_IMG_ITEM_STATUS. The positions sent with UPDATE_IMG_ITEM_STATUS
 * are indexes into mData, the same list that getDatas hands out. A successful connect calls
 * getAllFiles, and findUnCachedFile and deleteFiles work on the list that getAllFiles filled.
 */
package com.tuya.smart.ipc.localphotovideo.model

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.camerasdk.typlayer.callback.FileDownloadFinishCallBack
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.L
import com.tuya.smart.camera.utils.event.CameraNotifyEvent
import com.tuya.smart.ipc.localphotovideo.bean.DownloadAlbumFiledBean2
import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean
import com.tuya.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.tuya.smart.ipc.localphotovideo.bean.LocalAlbumData
import com.tuya.smart.ipc.localphotovideo.bean.MediaTimeBean
import com.tuya.smart.ipc.localphotovideo.bean.ThumbnailStatus
import com.tuya.smart.ipc.localphotovideo.bean.buildLocalAlbumBean
import com.tuya.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import com.tuya.smart.ipc.localphotovideo.utils.CONNECT_FAILED
import com.tuya.smart.ipc.localphotovideo.utils.CONNECT_SUC
import com.tuya.smart.ipc.localphotovideo.utils.FIND_ALL_FILES_BEGIN
import com.tuya.smart.ipc.localphotovideo.utils.FIND_ALL_FILES_ERROR
import com.tuya.smart.ipc.localphotovideo.utils.FIND_ALL_FILES_SUCCESS
import com.tuya.smart.ipc.localphotovideo.utils.UPDATE_IMG_ITEM_STATUS

class LocalAlbumModel(ctx :Context, handler: SafeHandler, devId :String, albumName :String) :
    AbsLocalAlbumModel(ctx, handler, devId, albumName), ILocalAlbumModel, CameraNotifyEvent
{
    // The model registers itself as this tool's callback in init, so tool errors come back through
    // onError.
    private val mTools = DeviceLocalAlbumTools()

    // Holds each MediaTimeBean header followed by the LocalAlbumBean items of that day, in the
    // order of the device index; other methods address rows by their index in this list.
    private val mData = ArrayList<IMediaBean>()
    // Thumbnail names are appended straight to this path, both for the download target and for the
    // on-disk existence checks.
    private val thumbnailPath = IPCCameraUtils.drivingRecorderThumbnailPath(devId)

    companion object {
        const val TAG = "LocalAlbumModel"
    }

    init {
        mTools.setCallback(this)
    }

    // A null or empty message is dropped silently; any other message is reported as
    // FIND_ALL_FILES_ERROR with an empty obj.
    override fun onError(msg: String?){
        if (!TextUtils.isEmpty(msg)) {
            resultError(FIND_ALL_FILES_ERROR, "", msg ?: "")
        }
    }


    override fun getAllFiles(){
        checkP2PState {
            // FIND_ALL_FILES_BEGIN tells listeners that loading has started, before the index query returns.
            resultSuccess(FIND_ALL_FILES_BEGIN, null)
            mSyteNoCamera.queryAlbumFileIndex(albumName, object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    try {
                        val datas = JSON.parseObject(data, LocalAlbumData::class.java)
                        // The previous mData is always cleared, so an empty index leaves an empty
                        // list before success (FIND_ALL_FILES_SUCCESS) is reported.
                        mData.clear()
                        // With a count of zero the items are never walked, so mData stays empty.
                        if (datas.count > 0) {
                            var time = ""
                            // The formatter uses the default locale and time zone, so the day
                            // boundaries, and with them the headers, follow the phone's settings.
                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            for (it in datas.items) {
                                // createTime is multiplied by 1000, so it is read as seconds. A
                                // header is added only when the day differs from the previous
                                // item's, so days A, A, B, A give the headers A, B, A.
                                val itemTime = simpleDateFormat.format(it.createTime * 1000L)
                                // insert a date header whenever the day changes
                                if (!TextUtils.equals(time, itemTime)) {
                                    time = itemTime
                                    val timeBean = MediaTimeBean()
                                    timeBean.setTitle(itemTime)
                                    mData.add(timeBean)
                                }
                                mData.add(buildLocalAlbumBean(it))
                            }
                        }
                        resultSuccess(FIND_ALL_FILES_SUCCESS, null)
                    } catch (e: Exception) {
                        L.e(TAG, "parse err: " + e)
                        // A parse failure and a device failure both report FIND_ALL_FILES_ERROR. Only obj tells
                        // them apart: it is empty here and holds the error code on failure.
                        resultError(FIND_ALL_FILES_ERROR, "", "parse err: " + e)
                    }
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    L.e(TAG, "queryAlbumFileIndex onFailure: $errCode")
                    resultError(FIND_ALL_FILES_ERROR, errCode.toString(), "queryAlbumFileIndex onFailure")
                }

            })
        }
    }

    // Local copies and list rows are touched only in the success block passed to deleteAlbumFiles.
    override fun deleteFiles(filenames: List<String>) {
        deleteAlbumFiles(filenames) { deleteFilesSuc(filenames) }
    }

    // Uses an explicit iterator so matching rows can be removed during the walk without a
    // ConcurrentModificationException. Matching is by filename, and the original, thumbnail and
    // cover copies are all deleted locally.
    private fun deleteFilesSuc(filenames: List<String>) {
        val iterator = mData.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item is LocalAlbumBean && filenames.contains(item.filename)) {
                val origin = IPCCameraUtils.drivingRecorderOriginPath(devId) + item.filename
                DeviceLocalAlbumTools.deleteLocalFile(origin)
                val cache = thumbnailPath + item.thumbnailName
                DeviceLocalAlbumTools.deleteLocalFile(cache)
                val cover = IPCCameraUtils.drivingRecorderVideoCoverPath(devId) + item.thumbnailName
                DeviceLocalAlbumTools.deleteLocalFile(cover)
                iterator.remove()
            }
        }

        // drop date headers that no longer have any items below them
        val timeBeans = ArrayList<IMediaBean>()
        // A header is orphaned when it is last or directly followed by another header. For
        // example, [H1, H2, x] marks H1. Headers are collected first and removed afterwards so the
        // indexes do not shift mid-scan.
        for (i in 0 .. mData.size - 1) {
            if (mData[i] is MediaTimeBean) {
                if (i == mData.size - 1 || (mData[i + 1] is MediaTimeBean)) {
                    timeBeans.add(mData[i])
                }
            }
        }
        mData.removeAll(timeBeans)

    }

    // from and to are inclusive mData indexes; header rows are skipped. Thumbnails missing on
    // disk, or present but failing checkImgAvailable, are queued, marked LOADING and then
    // requested in a single download.
    override fun findUnCachedFile(from: Int, to: Int) {
        val unCachedList = ArrayList<String>()
        val unCachedIndexList = ArrayList<Int>()
        for (i in from .. to) {
            val item = mData[i]
            if (item is LocalAlbumBean) {
                val name = item.getThumbnailName()
                val path = thumbnailPath + name
                val fileExists = File(path).exists()
                if (!fileExists) {
                    unCachedList.add(name)
                    unCachedIndexList.add(i)
                } else {
                    // UPDATE_IMG_ITEM_STATUS is sent only when the status actually changes, so redraws are not
                    // repeated for rows that are already cached.
                    if (item.status != ThumbnailStatus.SUCCESS) {
                        item.status = ThumbnailStatus.SUCCESS
                        resultSuccess(UPDATE_IMG_ITEM_STATUS, i)
                    }
                }
                // A file that exists but fails the check is deleted and queued, so in one pass a
                // row can first be reported SUCCESS and then LOADING.
                if (fileExists && !DeviceLocalAlbumTools.checkImgAvailable(path)){
                    L.e(TAG, "exist but err, delete and download: $path")
                    val targetFile = File(path)
                    if (targetFile.exists()) {
                        targetFile.delete()
                    }
                    unCachedList.add(name)
                    unCachedIndexList.add(i)
                }
            }
        }

        // Every queued name goes into one JSON request, built from DownloadAlbumFiledBean2.
        if (unCachedList.isNotEmpty()) {
            val jsonFiles = JSON.toJSONString(DownloadAlbumFiledBean2(unCachedList))
            for (index in unCachedIndexList) {
                val item = mData[index]
                if (item is LocalAlbumBean) {
                    item.status = ThumbnailStatus.LOADING
                    resultSuccess(UPDATE_IMG_ITEM_STATUS, index)
                }
            }
            // The download is started inside checkP2PState, in the same way as the index query in
            // getAllFiles.
            checkP2PState {
                mSyteNoCamera.startDownloadAlbumFile(albumName, thumbnailPath, jsonFiles, true, object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        L.i(TAG, "begin download album")
                    }

                    // If the download cannot start, every queued row is marked FAILED.
                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        for (index in unCachedIndexList) {
                            val item = mData[index]
                            if (item is LocalAlbumBean) {
                                item.status = ThumbnailStatus.FAILED
                                resultSuccess(UPDATE_IMG_ITEM_STATUS, index)
                            }
                        }
                    }
                }, null, null, object : FileDownloadFinishCallBack {
                    // Called per finished file. The codes -10007 and -30061 fail every queued row
                    // that still holds a queued name. -30062 fails only the named file's row, 0
                    // marks that row SUCCESS, and any other code leaves the statuses as they are.
                    override fun onFinished(sessionId: Int, requestId: Int, filename: String, index: Int, errCode: Int, camera: Any?) {
                        if (errCode == -10007 || errCode == -30061) {
                            for (idx in unCachedIndexList) {
                                // getOrNull keeps this loop from throwing if mData has shrunk
                                // since the request was made.
                                val item = mData.getOrNull(idx)
                                if (item is LocalAlbumBean && unCachedList.contains(item.getThumbnailName())) {
                                    item.status = ThumbnailStatus.FAILED
                                    resultSuccess(UPDATE_IMG_ITEM_STATUS, idx)
                                }
                            }
                        } else if (errCode == -30062) {
                            // The row is found by thumbnail name within the requested range, not
                            // by the index parameter.
                            val pos = indexOf(from, to, filename)
                            if (pos >= 0) {
                                unCachedIndexList.remove(pos)
                                val o = mData[pos] as LocalAlbumBean
                                o.status = ThumbnailStatus.FAILED
                                resultSuccess(UPDATE_IMG_ITEM_STATUS, pos)
                            }
                        } else if (errCode == 0) {
                            val pos = indexOf(from, to, filename)
                            if (pos >= 0) {
                                unCachedIndexList.remove(pos)
                                val o = mData[pos] as LocalAlbumBean
                                o.status = ThumbnailStatus.SUCCESS
                                resultSuccess(UPDATE_IMG_ITEM_STATUS, pos)
                            }
                        }
                    }

                })
            }
        }
    }

    // Returns the first LocalAlbumBean in from..to whose thumbnail name equals name, or -1. The
    // upper bound is clamped to the last index, so an empty mData gives the range 0..-1 and the
    // result -1.
    private fun indexOf(from: Int, to: Int, name: String) :Int {
        for (i in from .. minOf(to, mData.size - 1)) {
            val item = mData[i]
            if (item is LocalAlbumBean && item.getThumbnailName()==name) {
                return i
            }
        }
        return -1
    }

    // Reports mSyteNoCamera.isConnecting(); isConnecting delegates back here, so both methods
    // return the same value.
    override fun isConnect(): Boolean {
        return mSyteNoCamera.isConnecting()
    }

    override fun isConnecting(): Boolean {
        return isConnect()
    }

    override fun isDevOnline(): Boolean {
        return inOnline()
    }

    // Passes no callback and changes no row status.
    override fun cancelDownload() {
        mSyteNoCamera.cancelDownloadAlbumFile(null)
    }

    // For sdkProvider 3 the result comes from mMQTTGWCamera's station storage: the current set is
    // ANDed with the supported type. For example, 2 and 3 give 2, which is nonzero, so the station
    // SD state is returned, or 1 when that state is unsupported. A result of zero gives 5. Other
    // providers read mMQTTCamera's sdCardStatusValue when supported. Any value that is not an Int
    // falls back.
    override fun stateSDCard(): Int {
        if (3 == sdkProvider) {
            if (mMQTTGWCamera == null) {
                return 5
            } else  {
                if (mMQTTGWCamera?.isSupportStationStorageCurSet() == true && mMQTTGWCamera?.isSupportStationStorageType() == true) {
                    val curSet = mMQTTGWCamera?.stationStorageCurSet
                    val supportType = mMQTTGWCamera?.stationStorageType
                    val ret = ((curSet as? Int) ?: 0) and ((supportType as? Int) ?: 0)
                    if (ret == 0) {
                        return 5
                    } else {
                        if (mMQTTGWCamera?.isSupportStationSDState() == true) {
                            return (mMQTTGWCamera?.stationSDState as? Int) ?: 1
                        } else {
                            return 1
                        }
                    }
                } else {
                    return 5
                }
            }
        } else {
            if (mMQTTCamera == null) {
                return 5
            } else {
                return if (mMQTTCamera?.isSupportSDcardStatus() == true) (mMQTTCamera?.sdCardStatusValue as? Int) ?: 5 else 5
            }
        }
    }

    // Returns the live list, not a copy, so callers see every later change made by loads, deletes
    // and downloads.
    override fun getDatas(): ArrayList<IMediaBean> {
        return mData
    }

    // Skipped while already connecting. On success, CONNECT_SUC is reported first and the file
    // index is then reloaded.
    override fun connect() {
        if (!isConnecting()) {
            mSyteNoCamera.connect(devId, object : OperationDelegateCallBack{
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    resultSuccess(CONNECT_SUC, null)
                    getAllFiles()
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    // The error code is sent as the message, with a null obj.
                    resultError(CONNECT_FAILED, null, errCode.toString())
                }
            })
        }
    }
}
