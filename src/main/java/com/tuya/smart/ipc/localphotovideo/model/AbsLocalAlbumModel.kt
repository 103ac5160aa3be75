package com.tuya.smart.ipc.localphotovideo.model

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.model.BaseCameraModel
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.utils.L
import com.tuya.smart.ipc.localphotovideo.bean.DownloadAlbumFiledBean2
import com.tuya.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools
import com.tuya.smart.ipc.localphotovideo.utils.segment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

abstract class AbsLocalAlbumModel(
    ctx: Context,
    handler: SafeHandler,
    devId: String,
    protected val albumName: String
) : BaseCameraModel(ctx, devId, handler), DeviceLocalAlbumTools.AlbumCallback {
    companion object {
        const val TAG = "AbsLocalAlbumModel"
    }

    /**
     * A result code is only sent when msg is non-empty; a null or empty message produces nothing.
     */
    override fun onError(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            resultSuccess(116, msg)
        }
    }

    /**
     * Runs callback only with an online device and a live connection; when it is not connected, it
     * reports 118, connects, then reports 119 and runs callback on success, or reports 120 on
     * failure. Offline reports 121 and never runs callback.
     */
    protected fun checkP2PState(callback: () -> Unit) {
        val isOnline = inOnline()
        L.d(TAG, "P2PState: isOnline $isOnline")
        if (isOnline) {
            val isConnectting = isConnect()
            if (isConnectting) {
                L.d(TAG, "P2PState: isConnectting yes")
                callback()
            } else {
                L.d(TAG, "P2PState: isConnectting no")
                resultError(118, null, "")
                mSyteNoCamera.connect(
                    devId,
                    object : OperationDelegateCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                            resultSuccess(119, "")
                            callback()
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                            resultError(120, null, "")
                        }
                    }
                )
            }
        } else {
            L.d(TAG, "DEVICE_OFFLINE")
            resultError(121, null, "")
        }
    }

    /**
     * Deletion waits for checkP2PState, so nothing is removed while the device is offline or if
     * connecting fails.
     */
    protected fun deleteAlbumFiles(filenames: List<String>, deleteFilesSucCallback: (List<String>) -> Unit) {
        checkP2PState {
            // delete in batches of 40 files per request
            val size = 40
            // For example, 90 names become batches of 40, 40 and 10; an empty list gives no
            // batches and reports 117 at once.
            val lists = filenames.segment(size)
            deleteFilesRecursive(lists, 0, deleteFilesSucCallback) {
                resultSuccess(117, null)
            }
        }
    }

    /**
     * Deletes one batch at a time, starting the next only after the current one succeeds; a
     * failure reports 111 and stops, leaving later batches untouched.
     */
    private fun deleteFilesRecursive(
        dataList: List<List<String>>,
        index: Int,
        deleteFilesSucCallback: (List<String>) -> Unit,
        finishAllCallback: () -> Unit
    ) {
        // Reached after the last batch, or at once with no batches; finishAllCallback runs exactly
        // once here.
        if (index >= dataList.size) {
            finishAllCallback()
            return
        }
        val filenames = dataList[index]
        val jsonFiles = JSON.toJSONString(DownloadAlbumFiledBean2(filenames))
        // The first callback reports 109 or 111; the second drives the batch chain and hands the
        // deleted names to the caller before code 110.
        mSyteNoCamera.deleteAlbumFile(
            albumName, jsonFiles, object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    resultSuccess(109, null)
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    resultError(111, "", errCode.toString())
                }
            }, object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    deleteFilesSucCallback(filenames)
                    resultSuccess(110, filenames)
                    // continue with the next batch on the main thread
                    @Suppress("CheckResult")
                    Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { deleteFilesRecursive(dataList, index + 1, deleteFilesSucCallback, finishAllCallback) })
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    resultError(111, "", errCode.toString())
                }
            }
        )
    }
}
