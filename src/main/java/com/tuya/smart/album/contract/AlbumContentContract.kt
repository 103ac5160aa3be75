/*
 * Declares the callback a view receives once a media item has been deleted.
 */
package com.tuya.smart.album.contract

import com.tuya.smart.album.bean.MediaBean

class AlbumContentContract {

    interface View {

        fun onDeleteMediaFinish(mediaBean: MediaBean)

    }

}
