/*
 * Runs the detail screen for one local album item. It asks the model to load an original image,
 * delete a file or cancel a download, and turns the model's handler messages into view updates.
 * The model gets the presenter's mHandler, and handleMessage maps each message code to view calls
 * for download progress, error state, loading and delete results. It then passes every message on
 * to the base class. deleteFile must run before a DELETE_FILE_SUC message for that success to name
 * the deleted item.
 */
package com.tuya.smart.ipc.localphotovideo.presenter

import android.content.Context
import android.os.Message
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.uiview.view.ToastUtil
import com.tuya.smart.camera.utils.L
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaContentBean
import com.tuya.smart.ipc.localphotovideo.model.ILocalAlbumContentModel
import com.tuya.smart.ipc.localphotovideo.model.LocalAlbumContentModel
import com.tuya.smart.ipc.localphotovideo.view.ContentViewState
import com.tuya.smart.ipc.localphotovideo.view.ILocalAlbumContentView
import com.tuya.smart.ipc.localphotovideo.utils.DELETE_FILE_BEGIN
import com.tuya.smart.ipc.localphotovideo.utils.DELETE_FILE_ERROR
import com.tuya.smart.ipc.localphotovideo.utils.DELETE_FILE_SUC
import com.tuya.smart.ipc.localphotovideo.utils.DOWNLOADING
import com.tuya.smart.ipc.localphotovideo.utils.DOWNLOAD_BEGIN
import com.tuya.smart.ipc.localphotovideo.utils.DOWNLOAD_FAILED
import com.tuya.smart.ipc.localphotovideo.utils.DOWNLOAD_SUC
import com.tuya.smart.ipc.localphotovideo.utils.P2P_CHECK_CONNECTING
import com.tuya.smart.ipc.localphotovideo.utils.P2P_CHECK_CONNECT_FAILED
import com.tuya.smart.ipc.localphotovideo.utils.P2P_CHECK_CONNECT_SUC
import com.tuya.smart.ipc.localphotovideo.utils.SHOW_ORIGIN_IMG_FAILED
import com.tuya.smart.ipc.localphotovideo.utils.SHOW_ORIGIN_IMG_SUC
import com.tuya.smart.ipc.localphotovideo.utils.SHOW_THUMBNAIL_IMG

class LocalAlbumContentPresenter constructor(
    private val context: Context,
    private val mView: ILocalAlbumContentView,
    devId: String,
    private val albumName: String
) : BasePresenter(), IAlbumContentPresenter {
    /**
     * Built in a property initializer, so it receives the mHandler field inherited from
     * BasePresenter. Messages posted to that handler are the codes handled in handleMessage below.
     */
    private val mModel: ILocalAlbumContentModel = LocalAlbumContentModel(context, mHandler, devId, albumName)
    /**
     * Records whether the last SHOW_THUMBNAIL_IMG message reported success.
     */
    private var showThumbnailSuc = false
    private var deletingBean: MediaContentBean? = null

    /**
     * Sets the view back to NORMAL before loading, so an earlier ERROR state is cleared. The
     * outcome is handled later as SHOW_ORIGIN_IMG_SUC, which resets the video view, or
     * SHOW_ORIGIN_IMG_FAILED, which sets ERROR.
     */
    fun loadOriginImg(
        ig: DraweeView<GenericDraweeHierarchy?>,
        bean: LocalAlbumBean
    ) {
        L.i(TAG, "loadOriginImg ${bean.filename}")
        mView.updateViewState(ContentViewState.NORMAL)
        mModel.loadOriginImg(albumName, ig, bean)
    }

    override fun deleteFile(mediaBean: MediaContentBean?) {
        // Null, or any MediaContentBean that is not a LocalAlbumBean, is ignored: no delete starts
        // and deletingBean keeps its old value.
        if (mediaBean !is LocalAlbumBean) {
            return
        }
        // Kept so that message DELETE_FILE_SUC can report which item was deleted. It is never cleared, so a
        // later DELETE_FILE_SUC reuses the last bean.
        deletingBean = mediaBean
        mModel.deleteFile(mediaBean)
    }

    /**
     * Closes the progress right away instead of waiting for a DOWNLOAD_* message.
     */
    override fun cancelDownload() {
        mModel.cancelDownload()
        mView.dismissProgress()
    }

    /**
     * Codes not listed do nothing here, and every code still reaches super.handleMessage.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            DOWNLOADING -> {
                // DOWNLOADING must carry a Result whose obj is an Int percent. Any other type
                // fails the cast here.
                val res = msg.obj as Result
                val percent = res.obj as Int
                mView.updateProgress(percent)
            }
            DOWNLOAD_SUC -> {
                mView.dismissProgress()
            }
            DOWNLOAD_FAILED -> {
                // A failed download closes the progress, switches the view to ERROR and shows a
                // toast, in that order.
                mView.dismissProgress()
                mView.updateViewState(ContentViewState.ERROR)
                ToastUtil.showToast(context, R.string.ipc_cloud_download_failed)
            }
            DOWNLOAD_BEGIN -> {
                mView.showDownloadProgress()
            }
            SHOW_THUMBNAIL_IMG -> {
                val res = msg.obj as Result
                val isSuc = res.obj as Boolean
                showThumbnailSuc = isSuc
            }
            SHOW_ORIGIN_IMG_SUC -> {
                mView.resetVideoView()
            }
            SHOW_ORIGIN_IMG_FAILED -> {
                mView.updateViewState(ContentViewState.ERROR)
            }
            DELETE_FILE_BEGIN -> {
                mView.deleting()
            }
            DELETE_FILE_SUC -> {
                // The item callback runs before deleteSuc. If no bean was ever stored, only
                // deleteSuc runs.
                deletingBean?.let {
                    mView.onDeleteMediaFinish(it)
                }
                mView.deleteSuc()
            }
            DELETE_FILE_ERROR -> {
                mView.deleteFailed()
            }
            P2P_CHECK_CONNECTING -> {
                mView.showLoading()
            }
            P2P_CHECK_CONNECT_SUC -> {
                mView.hideLoading()
            }
            // Both a successful and a failed P2P check only hide loading. No error state is shown
            // here for a failed check.
            P2P_CHECK_CONNECT_FAILED -> mView.hideLoading()
            else -> {
            }
        }

        return super.handleMessage(msg)
    }

    companion object {
        const val TAG = "AlbumContentPresenter"
    }
}
