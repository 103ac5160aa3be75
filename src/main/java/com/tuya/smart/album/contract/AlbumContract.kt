/*
 * Declares a model that loads media or deletes by URI, reporting through callbacks, and a view
 * that shows items and loading state.
 */
package com.tuya.smart.album.contract

import android.net.Uri
import com.tuya.smart.album.bean.IMediaBean

class AlbumContract {

    interface Model {

        fun findAllFiles(callBack: (List<IMediaBean>) -> Unit)

        fun deleteFiles(mediaUris: List<Uri>, callBack: (Boolean) -> Unit)

    }

    interface View {

        fun updateData(mediaBeans: List<IMediaBean>)

        fun showLoading()

        fun hideLoading()

    }

}
