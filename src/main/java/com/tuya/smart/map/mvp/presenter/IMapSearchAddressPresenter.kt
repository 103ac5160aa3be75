/*
 * Declares what the address-search screen asks of its presenter, and the message codes that models
 * use to report back.
 */
package com.tuya.smart.map.mvp.presenter

import com.tuya.smart.map.bean.TuyaSearchAddressResult

interface IMapSearchAddressPresenter {

    /**
     * Models pass these codes to resultSuccess, and MapSearchAddressPresenter.handleMessage
     * switches on them, so the six values must stay distinct.
     */
    companion object {
        const val MSG_WHAT_HISTORY_RECORDS_GET = 1
        const val MSG_WHAT_HISTORY_RECORDS_CLEARED = 2
        const val MSG_WHAT_HISTORY_RECORDS_ADDED = 3
        const val MSG_WHAT_SEARCH_RESULT = 4
        const val MSG_WHAT_GET_SELECTED_PLACE_DETAIL_SUCCESS = 5
        const val MSG_WHAT_GET_SELECTED_PLACE_DETAIL_FAILURE = 6
    }

    /**
     * 获取地址历史记录
     */
    fun getHistoryRecords(isRefresh: Boolean)

    /**
     * 加载更多地址搜索结果列表
     */
    fun loadMoreSearchResults()

    /**
     * 清空搜索历史记录
     */
    fun clearHistoryRecords()

    /**
     * 添加一个历史记录
     */
    fun addHistoryRecord(result: TuyaSearchAddressResult)

    /**
     * 搜索
     */
    fun search(keyword: String, city: String?)

    /**
     * 获取 poi id 对于地址的详情
     */
    fun getSelectedAddressDetail(address: TuyaSearchAddressResult)

}
