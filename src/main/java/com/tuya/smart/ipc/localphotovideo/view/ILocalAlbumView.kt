/*
 * Contract the list presenter drives: screen state, the full row list, a single row to refresh by
 * index, the outcome of a deletion and loading.
 */
package com.tuya.smart.ipc.localphotovideo.view

import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean

/** The device album list screen, as its presenter drives it. */
interface ILocalAlbumView {
    fun updateViewState(state: ViewState)
    fun updateData(data: List<IMediaBean>)
    fun updateItem(index: Int)
    fun deleting()
    fun deleteSuc()
    fun deleteFailed()
    fun showLoading()
    fun hideLoading()
}
