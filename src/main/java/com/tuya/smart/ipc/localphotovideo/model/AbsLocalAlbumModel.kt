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
import com.tuya.smart.ipc.localphotovideo.utils.DELETE_ALL_FILE_SUC
import com.tuya.smart.ipc.localphotovideo.utils.DELETE_FILE_BEGIN
import com.tuya.smart.ipc.localphotovideo.utils.DELETE_FILE_ERROR
import com.tuya.smart.ipc.localphotovideo.utils.DELETE_FILE_SUC
import com.tuya.smart.ipc.localphotovideo.utils.FIND_ALL_FILES_ERROR
import com.tuya.smart.ipc.localphotovideo.utils.P2P_CHECK_CONNECTING
import com.tuya.smart.ipc.localphotovideo.utils.P2P_CHECK_CONNECT_FAILED
import com.tuya.smart.ipc.localphotovideo.utils.P2P_CHECK_CONNECT_SUC
import com.tuya.smart.ipc.localphotovideo.utils.P2P_CHECK_DEVICE_OFFLINE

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
            resultSuccess(FIND_ALL_FILES_ERROR, msg)
        }
    }

    /**
     * Runs callback only with an online device and a live connection; when it is not connected, it
     * reports P2P_CHECK_CONNECTING, connects, then reports P2P_CHECK_CONNECT_SUC and runs callback
     * on success, or reports P2P_CHECK_CONNECT_FAILED on failure. Offline reports
     * P2P_CHECK_DEVICE_OFFLINE and never runs callback.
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
                resultError(P2P_CHECK_CONNECTING, null, "")
                mSyteNoCamera.connect(
                    devId,
                    object : OperationDelegateCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                            resultSuccess(P2P_CHECK_CONNECT_SUC, "")
                            callback()
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                            resultError(P2P_CHECK_CONNECT_FAILED, null, "")
                        }
                    }
                )
            }
        } else {
            L.d(TAG, "DEVICE_OFFLINE")
            resultError(P2P_CHECK_DEVICE_OFFLINE, null, "")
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
            // batches and reports DELETE_ALL_FILE_SUC at once.
            val lists = filenames.segment(size)
            deleteFilesRecursive(lists, 0, deleteFilesSucCallback) {
                resultSuccess(DELETE_ALL_FILE_SUC, null)
            }
        }
    }

    /**
     * Deletes one batch at a time, starting the next only after the current one succeeds; a
     * failure reports DELETE_FILE_ERROR and stops, leaving later batches untouched.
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
        // The first callback reports DELETE_FILE_BEGIN or DELETE_FILE_ERROR; the second drives the
        // batch chain and hands the deleted names to the caller before code DELETE_FILE_SUC.
        mSyteNoCamera.deleteAlbumFile(
            albumName, jsonFiles, object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    resultSuccess(DELETE_FILE_BEGIN, null)
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    resultError(DELETE_FILE_ERROR, "", errCode.toString())
                }
            }, object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    deleteFilesSucCallback(filenames)
                    resultSuccess(DELETE_FILE_SUC, filenames)
                    // continue with the next batch on the main thread
                    @Suppress("CheckResult")
                    Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { deleteFilesRecursive(dataList, index + 1, deleteFilesSucCallback, finishAllCallback) })
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    resultError(DELETE_FILE_ERROR, "", errCode.toString())
                }
            }
        )
    }
}
