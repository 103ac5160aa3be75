/*
 * Shows one file of the camera album per page and plugs the album's P2P loading into the shared
 * content-screen base. Images and video covers are loaded through the presenter, and a video's
 * path is its file in the device's origin folder. The presenter drives the error line, the share
 * button, download progress, the video controls and the delete spinner through the view callbacks.
 */
package com.tuya.smart.ipc.localphotovideo.activity

import android.view.View
import android.widget.TextView
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.tuya.smart.camera.uiview.view.ToastUtil
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.localphotovideo.adapter.LocalAlbumContentAdapter
import com.tuya.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaContentBean
import com.tuya.smart.ipc.localphotovideo.presenter.IAlbumContentPresenter
import com.tuya.smart.ipc.localphotovideo.presenter.LocalAlbumContentPresenter
import com.tuya.smart.ipc.localphotovideo.view.ContentViewState
import com.tuya.smart.ipc.localphotovideo.view.ILocalAlbumContentView
import com.tuya.smart.ipc.localphotovideo.view.LocalAlbumVideoView

/**
 * A file of the camera's own album shown in full, paged through the album's files: its original
 * is fetched from the camera over P2P (with progress, which a tap cancels), shared or deleted.
 */
class LocalAlbumContentActivity : AbsAlbumContentActivity(), ILocalAlbumContentView {

    /**
     * Lazy, because the intent can be read only after the activity exists. The value is fixed on
     * first use.
     */
    private val devId by lazy { intent.getStringExtra(LocalAlbumActivity.EXTRA_CAMERA_UUID) ?: "" }
    /**
     * Built on first use with the same album-name fallback as the list screen, so both screens
     * address the same album.
     */
    private val presenter by lazy {
        LocalAlbumContentPresenter(this, this, devId,
            intent.getStringExtra(LocalAlbumActivity.EXTRA_ALBUM_NAME) ?: LocalAlbumActivity.DEFAULT_ALBUM_NAME)
    }

    override fun getPresenter(): IAlbumContentPresenter = presenter

    override fun getShowPhotoListener() = object : LocalAlbumContentAdapter.ShowPhotoListener {
        override fun showPhoto(view: DraweeView<GenericDraweeHierarchy?>, bean: MediaContentBean) {
            // Only LocalAlbumBean items are loaded. Any other bean leaves its view empty.
            if (bean is LocalAlbumBean) presenter.loadOriginImg(view, bean)
        }
    }

    override fun getShowVideoCoverListener() = object : LocalAlbumVideoView.ShowVideoCoverListener {
        override fun showVideoCover(view: DraweeView<GenericDraweeHierarchy?>, bean: MediaContentBean) {
            if (bean is LocalAlbumBean) presenter.loadOriginImg(view, bean)
        }

        override fun getVideoPath(bean: MediaContentBean): String = pathOf(bean)
    }

    /**
     * With no current item, sharing gets an empty path.
     */
    override fun getSharePath(): String = mCurrentMediaBean?.let { pathOf(it) } ?: ""

    private fun pathOf(bean: MediaContentBean): String =
        if (bean is LocalAlbumBean) IPCCameraUtils.drivingRecorderOriginPath(devId) + bean.filename else ""

    private val progressView: TextView get() = findViewById(R.id.album_download_progress)

    override fun updateViewState(state: ContentViewState) {
        tvError?.visibility = if (state == ContentViewState.ERROR) View.VISIBLE else View.GONE
        // Sharing is possible only in NORMAL, so it stays off while loading or after an error.
        setShareButtonEnabled(state == ContentViewState.NORMAL)
    }

    override fun showDownloadProgress() {
        progressView.visibility = View.VISIBLE
        // The progress text starts at 0 percent. Later values arrive through updateProgress.
        progressView.text = getString(R.string.ipc_album_downloading, 0)
        progressView.setOnClickListener { presenter.cancelDownload() }
    }

    override fun updateProgress(percent: Int) {
        progressView.text = getString(R.string.ipc_album_downloading, percent)
    }

    override fun dismissProgress() {
        progressView.visibility = View.GONE
    }

    /** The current video is on the phone now: its time and seek bar show. */
    override fun resetVideoView() {
        // Photos are left alone. Only a video gets its time and seek bar.
        if ((mCurrentMediaBean as? LocalAlbumBean)?.isVideo == true) updateView(View.VISIBLE)
    }

    override fun deleting() = showLoading()

    override fun deleteSuc() = hideLoading()

    override fun deleteFailed() {
        hideLoading()
        ToastUtil.showToast(this, R.string.fail)
    }

    override fun showLoading() {
        findViewById<View>(R.id.album_loading).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<View>(R.id.album_loading).visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // presenter is lazy, so this line creates it if nothing has used it yet.
        presenter.onDestroy()
    }
}
