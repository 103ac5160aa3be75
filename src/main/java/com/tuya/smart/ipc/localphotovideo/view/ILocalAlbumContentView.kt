/*
 * Extends that contract with the page's state, download progress as a percentage, video reset, the
 * outcome of a deletion and a loading indicator.
 */
package com.tuya.smart.ipc.localphotovideo.view

/** The device album's content page, as its presenter drives it. */
interface ILocalAlbumContentView : ICommonAlbumContentView {
    fun updateViewState(state: ContentViewState)
    fun showDownloadProgress()
    fun updateProgress(percent: Int)
    fun dismissProgress()
    fun resetVideoView()
    fun deleting()
    fun deleteSuc()
    fun deleteFailed()
    fun showLoading()
    fun hideLoading()
}
