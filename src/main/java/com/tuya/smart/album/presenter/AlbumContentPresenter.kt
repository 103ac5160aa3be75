/*
 * Presenter for a single media item that asks AlbumContentModel to delete it and reports back to
 * the view.
 */
package com.tuya.smart.album.presenter

import android.content.Context
import com.tuya.smart.album.bean.MediaBean
import com.tuya.smart.album.contract.AlbumContentContract
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.presenter.BasePresenter

open class AlbumContentPresenter(context: Context, private val mView: AlbumContentContract.View)
    : BasePresenter() {

    private val mModel = AlbumContentModel(context, mHandler)

    companion object {
        const val TAG = "AlbumContentPresenter"
    }

    /**
     * A null bean is ignored and the view hears nothing. Otherwise the view gets
     * onDeleteMediaFinish with the same bean whether or not deletion succeeded, and failures are
     * only logged.
     */
    fun deleteFile(mediaBean: MediaBean?) {
        mediaBean?.also {
            mModel.deleteFile(it) { isSuccess ->
                if (!isSuccess) {
                    L.e(TAG, ("delete fail, path: ${it.mediaUri?.toString()})"))
                }
                mView.onDeleteMediaFinish(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }

}
