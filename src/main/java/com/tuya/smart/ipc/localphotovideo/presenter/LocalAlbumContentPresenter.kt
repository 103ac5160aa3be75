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

/**
 * Bridges the local album content view and its model. The model posts its results as handler
 * messages, and handleMessage turns each one into a view update.
 */
class LocalAlbumContentPresenter constructor(
    private val context: Context,
    private val mView: ILocalAlbumContentView,
    devId: String,
    private val albumName: String
) : BasePresenter(), IAlbumContentPresenter {
    /**
     * mHandler comes from BasePresenter, so model callbacks arrive on that handler and are handled
     * in handleMessage.
     */
    private val mModel: ILocalAlbumContentModel = LocalAlbumContentModel(context, mHandler, devId, albumName)
    private var showThumbnailSuc = false
    private var deletingBean: MediaContentBean? = null

    fun loadOriginImg(
        ig: DraweeView<GenericDraweeHierarchy?>,
        bean: LocalAlbumBean
    ) {
        L.i(TAG, "loadOriginImg ${bean.filename}")
        mView.updateViewState(ContentViewState.NORMAL)
        mModel.loadOriginImg(albumName, ig, bean)
    }

    override fun deleteFile(mediaBean: MediaContentBean?) {
        // Only LocalAlbumBean items can be deleted. Null or any other type is ignored and nothing
        // is sent to the model.
        if (mediaBean !is LocalAlbumBean) {
            return
        }
        // Kept so that message 110 can report which item was deleted. It is never cleared, so a
        // later 110 reuses the last bean.
        deletingBean = mediaBean
        mModel.deleteFile(mediaBean)
    }

    override fun cancelDownload() {
        mModel.cancelDownload()
        mView.dismissProgress()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            100 -> {
                // The payload is a Result whose obj holds the progress as an Int. Any other type
                // throws ClassCastException.
                val res = msg.obj as Result
                val percent = res.obj as Int
                mView.updateProgress(percent)
            }
            101 -> {
                mView.dismissProgress()
            }
            102 -> {
                mView.dismissProgress()
                mView.updateViewState(ContentViewState.ERROR)
                ToastUtil.showToast(context, R.string.ipc_cloud_download_failed)
            }
            103 -> {
                mView.showDownloadProgress()
            }
            104 -> {
                val res = msg.obj as Result
                // Records whether the thumbnail showed. The flag is only written here.
                val isSuc = res.obj as Boolean
                showThumbnailSuc = isSuc
            }
            105 -> {
                mView.resetVideoView()
            }
            106 -> {
                mView.updateViewState(ContentViewState.ERROR)
            }
            109 -> {
                mView.deleting()
            }
            110 -> {
                // If no delete was started through deleteFile, only the general success callback
                // runs.
                deletingBean?.let {
                    mView.onDeleteMediaFinish(it)
                }
                mView.deleteSuc()
            }
            111 -> {
                mView.deleteFailed()
            }
            118 -> {
                mView.showLoading()
            }
            119 -> {
                mView.hideLoading()
            }
            120 -> mView.hideLoading()
            else -> {
            }
        }

        // Every code still goes on to the base handler, including unknown ones, which fall to the
        // empty else branch.
        return super.handleMessage(msg)
    }

    companion object {
        const val TAG = "AlbumContentPresenter"
    }
}
