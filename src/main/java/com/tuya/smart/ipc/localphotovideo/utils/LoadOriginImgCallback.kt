/*
 * Listener contract for these steps: download start, percent progress, failure with a message,
 * success, and whether the thumbnail and the original were shown.
 */
package com.tuya.smart.ipc.localphotovideo.utils

/** Steps of showing a device album file in full: download from the camera, thumbnail, original. */
interface LoadOriginImgCallback {
    fun onDownloadStart()
    fun onLoading(percent: Int)
    fun onDownloadFailed(errMsg: String)
    fun onDownloadSuc()
    fun onThumbnailShow(isSuc: Boolean)
    fun onOriginShow(isSuc: Boolean)
}
