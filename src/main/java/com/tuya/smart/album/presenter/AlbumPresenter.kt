/*
 * Drives the album list: queryMedia fills mMediaBeans from AlbumModel, and deleteFiles strips
 * selected items from it, asks the model to delete their Uris and removes headers left empty. The
 * same list instance goes to the view through updateData, so changes are made in place.
 */
package com.tuya.smart.album.presenter

import android.app.Activity
import android.net.Uri
import com.tuya.smart.album.bean.IMediaBean
import com.tuya.smart.album.bean.MediaBean
import com.tuya.smart.album.bean.MediaTimeBean
import com.tuya.smart.album.contract.AlbumContract
import com.tuya.smart.album.model.AlbumModel
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.presenter.BasePresenter

open class AlbumPresenter(val context: Activity, val view: AlbumContract.View,
                     mExtraAlbumNames: Array<String>?, mExtraAbsolutePaths: Array<String>?) : BasePresenter() {

    companion object {
        private const val TAG = "AlbumPresenter"
    }

    protected var mModel: AlbumModel = AlbumModel(context, mHandler, mExtraAlbumNames, mExtraAbsolutePaths)

    protected var mMediaBeans = ArrayList<IMediaBean>()

    open fun queryMedia() {
        with(view) {
            showLoading()
            mModel.findAllFiles {
                mMediaBeans.clear()
                mMediaBeans.addAll(it)
                updateData(mMediaBeans)
                hideLoading()
            }
        }
    }

    fun hasSelectFiles(): Boolean {
        return !(mMediaBeans.find { it is MediaBean && it.isSelect } == null)
    }

    fun deleteFiles() {
        // This is an alias, not a copy, so removals below change mMediaBeans itself.
        val mediaBeans = mMediaBeans
        val uris = ArrayList<Uri>()

        val iterator = mediaBeans.iterator()
        while (iterator.hasNext()) {
            val mediaBean = iterator.next()
            if (mediaBean is MediaBean && mediaBean.isSelect) {
                mediaBean.mediaUri?.apply {
                    uris.add(this)
                }
                // Selected beans leave the list even when they have no Uri, so nothing is deleted
                // for them.
                iterator.remove()
            }
        }

        // The result is only logged, and the list and view are updated at once whatever the
        // outcome.
        mModel.deleteFiles(uris) {
            L.d(TAG, "deleteFiles result:$it")
        }

        // drop date headers that no longer have any media beneath them
        val timeList = ArrayList<IMediaBean>()
        // A header counts as empty when it is last or followed by another header. Deleting b from
        // H1, a, H2, b, H3, c leaves H2 followed by H3, so H2 is removed.
        var index = 0
        while (index < mediaBeans.size) {
            if (mediaBeans[index] is MediaTimeBean) {
                if (index == mediaBeans.size - 1) {
                    timeList.add(mediaBeans[index])

                } else {
                    if (mediaBeans[index + 1] is MediaTimeBean) {
                        timeList.add(mediaBeans[index])
                    }
                }
            }
            index++
        }
        mediaBeans.removeAll(timeList)
        view.updateData(mediaBeans)
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }

}
