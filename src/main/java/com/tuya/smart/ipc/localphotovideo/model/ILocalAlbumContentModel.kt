/*
 * Contract for the model behind a full-size device album page: it loads a file's original into a
 * Fresco view, deletes the file, cancels a download and releases on destroy.
 */
package com.tuya.smart.ipc.localphotovideo.model

import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.tuya.smart.ipc.localphotovideo.bean.LocalAlbumBean

/** One device album file shown in full: its original loaded from the camera, or deleted. */
interface ILocalAlbumContentModel {
    fun deleteFile(mediaBean: LocalAlbumBean)
    fun loadOriginImg(albumName: String, ig: DraweeView<GenericDraweeHierarchy?>, bean: LocalAlbumBean)
    fun cancelDownload()
    fun onDestroy()
}
