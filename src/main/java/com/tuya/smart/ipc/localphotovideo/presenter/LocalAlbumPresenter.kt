/*
 * Runs the album list screen for one device. It checks device, connection and SD card state, loads
 * the file list from the model, and turns handler messages into list view states. checkState is
 * the entry point: an offline device shows DEVICE_OFFLINE, an unconnected device with no data
 * starts a connect, and a connected device has its SD state checked before files are loaded into
 * an empty list. Selection is read from the model's data list, so hasSelectFiles and deleteFiles
 * act on the same LocalAlbumBean.isSelect flags.
 */
package com.tuya.smart.ipc.localphotovideo.presenter

import android.Manifest
import android.content.Context
import android.os.Message
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.uiview.view.ToastUtil
import com.tuya.smart.camera.utils.permission.PermissionChecker
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.tuya.smart.ipc.localphotovideo.model.ILocalAlbumModel
import com.tuya.smart.ipc.localphotovideo.model.LocalAlbumModel
import com.tuya.smart.ipc.localphotovideo.view.ILocalAlbumView
import com.tuya.smart.ipc.localphotovideo.view.ViewState
import com.tuya.smart.ipc.localphotovideo.utils.CONNECT_FAILED
import com.tuya.smart.ipc.localphotovideo.utils.CONNECT_SUC
import com.tuya.smart.ipc.localphotovideo.utils.DELETE_ALL_FILE_SUC
import com.tuya.smart.ipc.localphotovideo.utils.DELETE_FILE_BEGIN
import com.tuya.smart.ipc.localphotovideo.utils.DELETE_FILE_ERROR
import com.tuya.smart.ipc.localphotovideo.utils.DELETE_FILE_SUC
import com.tuya.smart.ipc.localphotovideo.utils.FIND_ALL_FILES_BEGIN
import com.tuya.smart.ipc.localphotovideo.utils.FIND_ALL_FILES_ERROR
import com.tuya.smart.ipc.localphotovideo.utils.FIND_ALL_FILES_SUCCESS
import com.tuya.smart.ipc.localphotovideo.utils.P2P_CHECK_CONNECTING
import com.tuya.smart.ipc.localphotovideo.utils.P2P_CHECK_CONNECT_FAILED
import com.tuya.smart.ipc.localphotovideo.utils.P2P_CHECK_CONNECT_SUC
import com.tuya.smart.ipc.localphotovideo.utils.UPDATE_IMG_ITEM_STATUS

class LocalAlbumPresenter constructor(
    private val context: Context,
    private val view: ILocalAlbumView,
    private val devId: String,
    private val albumName: String
) : BasePresenter() {
    private val mModel: ILocalAlbumModel = LocalAlbumModel(context, mHandler, devId, albumName)

    fun getAllFiles() {
        // Files are fetched only when requestPermission returns true for storage write. Otherwise
        // the list shows ERROR at once.
        if (PermissionChecker.requestPermission(
                context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10,
                R.string.pps_open_storage
            )
        ) {
            mModel.getAllFiles()
        } else {
            view.updateViewState(ViewState.ERROR)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            UPDATE_IMG_ITEM_STATUS -> {
                // The Result's obj must be the Int index of the item to refresh.
                val res = msg.obj as Result
                val index = res.obj as Int
                view.updateItem(index)
            }
            DELETE_FILE_SUC -> {
                view.updateData(mModel.getDatas())
                // Both list reloads (DELETE_FILE_SUC and FIND_ALL_FILES_SUCCESS) pick EMPTY or NORMAL from the same data, so an
                // empty result never shows a blank NORMAL list.
                view.updateViewState(if (mModel.getDatas().isEmpty()) ViewState.EMPTY else ViewState.NORMAL)

            }
            DELETE_FILE_BEGIN -> {
                view.deleting()
            }
            DELETE_ALL_FILE_SUC -> {
                // Bulk delete success only ends the delete UI. The list data is reloaded in the
                // DELETE_FILE_SUC branch.
                view.deleteSuc()
            }
            DELETE_FILE_ERROR -> {
                ToastUtil.showToast(context, R.string.ipc_errmsg_op_failed)
                view.deleteFailed()
            }
            P2P_CHECK_CONNECTING -> {
                view.showLoading()
            }
            // A successful connect, and a P2P check that succeeds or fails, all just hide loading.
            // Only CONNECT_FAILED switches to CONNECT_ERROR.
            CONNECT_SUC, P2P_CHECK_CONNECT_SUC, P2P_CHECK_CONNECT_FAILED -> {
                view.hideLoading()
            }
            FIND_ALL_FILES_ERROR -> {
                // ERROR is shown only when the device is online, connected and the list is still
                // empty. For example, an error with items already listed keeps that list and only
                // hides loading.
                if (mModel.isDevOnline() && mModel.isConnecting() && mModel.getDatas().isEmpty())
                    view.updateViewState(ViewState.ERROR)
                view.hideLoading()
            }
            FIND_ALL_FILES_BEGIN -> view.showLoading()
            CONNECT_FAILED -> {
                view.hideLoading()
                view.updateViewState(ViewState.CONNECT_ERROR)
            }
            FIND_ALL_FILES_SUCCESS -> {
                view.hideLoading()
                view.updateData(mModel.getDatas())
                view.updateViewState(if (mModel.getDatas().isEmpty()) ViewState.EMPTY else ViewState.NORMAL)
            }
        }
        return super.handleMessage(msg)
    }

    fun hasSelectFiles(): Boolean {
        // Returns at the first selected LocalAlbumBean. Beans of other types never count as
        // selected.
        mModel.getDatas().forEach {
            if (it is LocalAlbumBean && it.isSelect) {
                return true
            }
        }
        return false
    }

    fun deleteFiles() {
        val mutableList = mModel.getDatas()
        val filenames = ArrayList<String>()
        // Filenames are collected in list order. An empty selection still calls deleteFiles, with
        // an empty list.
        mutableList.forEach {
            if (it is LocalAlbumBean && it.isSelect) {
                filenames.add(it.filename)
            }
        }
        mModel.deleteFiles(filenames)
    }

    fun showThumbnails(firstIndex: Int, lastIndex: Int) {
        // Passes the visible index range unchanged to the model's findUnCachedFile.
        mModel.findUnCachedFile(firstIndex, lastIndex)
    }

    fun pause() {
        // Only cancels a running download. Connection and list are left as they are.
        mModel.cancelDownload()
    }

    private fun getSDState(): Int {
        return mModel.stateSDCard()
    }

    fun checkState() {
        if (mModel.isDevOnline()) {
            if (mModel.isConnecting()) {
                // State 5 maps to NO_SD_CARD and 2 to SD_CARD_ERROR. Any other value shows NORMAL
                // and loads files only if the list is empty, so returning with data already loaded
                // does no reload.
                when (getSDState()) {
                    5 -> {
                        view.updateViewState(ViewState.NO_SD_CARD)
                    }
                    2 -> {
                        view.updateViewState(ViewState.SD_CARD_ERROR)
                    }
                    else -> {
                        view.updateViewState(ViewState.NORMAL)
                        if (mModel.getDatas().isEmpty()) {
                            getAllFiles()
                        }

                    }
                }
            } else if (mModel.getDatas().isEmpty()) {
                // Connects only when not connected and the list is empty. With items already
                // listed, nothing happens and the view state is left as it is.
                view.showLoading()
                mModel.connect()
            }

        } else {
            view.updateViewState(ViewState.DEVICE_OFFLINE)
        }
    }

    fun reconnect() {
        // Unlike checkState, this connects without checking online state or existing data.
        view.showLoading()
        mModel.connect()
    }

    override fun onDestroy() {
        // Base teardown runs first, then the model's onDestroy.
        super.onDestroy()
        mModel.onDestroy()
    }

    companion object {
        private const val TAG = "LocalAlbumPresenter"
    }
}
