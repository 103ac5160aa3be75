/*
 * Contract an album content page uses to delete its item, which may be null, or to cancel a
 * download.
 */
package com.tuya.smart.ipc.localphotovideo.presenter

import com.tuya.smart.ipc.localphotovideo.bean.MediaContentBean

/** What an album content page asks of its presenter. */
interface IAlbumContentPresenter {
    fun deleteFile(mediaBean: MediaContentBean?)
    fun cancelDownload()
}
