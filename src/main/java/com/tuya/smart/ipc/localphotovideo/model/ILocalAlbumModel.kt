/*
 * Contract for the device album list model: connection and online state, SD card state, the full
 * file list, uncached thumbnails for a row range, deletion and the current rows.
 */
package com.tuya.smart.ipc.localphotovideo.model

import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean

/** The device album list: the camera's file index, thumbnails and deletion over P2P. */
interface ILocalAlbumModel {
    fun getAllFiles()
    fun deleteFiles(filenames: List<String>)
    fun findUnCachedFile(from: Int, to: Int)
    fun isConnecting(): Boolean
    fun isDevOnline(): Boolean
    fun cancelDownload()
    fun stateSDCard(): Int
    fun getDatas(): ArrayList<IMediaBean>
    fun connect()
    fun onDestroy()
}
