/*
 * Contract shared by album content pages; it is called with the item that was deleted.
 */
package com.tuya.smart.ipc.localphotovideo.view

import com.tuya.smart.ipc.localphotovideo.bean.MediaContentBean

/** An album content page: told when the shown item was deleted. */
interface ICommonAlbumContentView {
    fun onDeleteMediaFinish(mediaBean: MediaContentBean)
}
