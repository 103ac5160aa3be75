/*
 * Drives the address-search screen. It forwards history and search requests to a map-provider
 * model and pages the results it gets back into the view. Models report through mHandler, so every
 * answer arrives in handleMessage, which replaces the stored history or search list and shows its
 * first page. Paging is local: each list is held whole, and the view gets a prefix of page × 10
 * items plus a flag saying whether more remain. The model may be missing, so every model call is
 * null-safe and then does nothing.
 */
package com.tuya.smart.map.mvp.presenter

import android.content.Context
import android.os.Message

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.map.AbsAmapService
import com.tuya.smart.map.AbsGoogleMapService
import com.tuya.smart.map.bean.TuyaSearchAddressResult
import com.tuya.smart.map.mvp.model.IMapSearchAddressModel
import com.tuya.smart.map.mvp.view.IMapSearchAddressView
import com.tuya.smart.sdk.TuyaBaseSdk

/**
 * 地址搜索界面的 presenter，处理历史记录添加，加载更多地址历史记录，搜索和加载更多搜索结果等
 * 如果是境内用户，首先使用高德的搜索模块
 * 如果是境外用户，使用谷歌的搜索模块
 */
class MapSearchAddressPresenter(
    private val context: Context,
    private val view: IMapSearchAddressView
) : BasePresenter(context), IMapSearchAddressPresenter {

    companion object {
        private const val TAG = "MapSearchAddressPresenter"

        private const val DEFAULT_PAGE_SIZE = 10
    }


    private var historyRecordsCurrentPage: Int = 0//当前记录页码
    private var historyRecordsPageNum //总页码
            = 0
    private val historyRecordsPageSize = DEFAULT_PAGE_SIZE //每页容量
    /**
     * Holds the full list last reported by the model; the view only ever gets a prefix of it or
     * the whole list.
     */
    private val historyRecordsData = ArrayList<TuyaSearchAddressResult>()

    private var searchResultsCurrentPage = 0 //当前记录页码
    private var searchResultsPageNum //总页码
            = 0
    private val searchResultsPageSize = DEFAULT_PAGE_SIZE //每页容量
    private val searchResultsData = ArrayList<TuyaSearchAddressResult>()

    // 搜索页面的 model，如果因所在地区存在取不到的情况，则调用 presenter 的一些方法时，需进行判空
    private val searchModel: IMapSearchAddressModel? by lazy {
        // Foreign accounts only try the Google service. Domestic accounts try Amap first and fall
        // back to Google. The choice is made once, on first use.
        if (TuyaBaseSdk.isForeignAccount()) {//用户是海外地区
            L.d(TAG, "Foreign account, get foreign search model")
            getForeignSearchModel()
        } else {
            L.d(TAG, "Domestic account, get domestic search model")
            getDomesticSearchModel()
        }
    }

    /**
     * Returns null if the Google service is not registered or yields no model.
     */
    private fun getForeignSearchModel(): IMapSearchAddressModel? {
        val googleMapService =
            MicroServiceManager.getInstance().findServiceByInterface<AbsGoogleMapService>(AbsGoogleMapService::class.java.name)
        L.d(TAG, if (googleMapService != null) "Google map service yes" else "Google map service no")
        val model = googleMapService?.getMapSearchAddressModel(context, mHandler)
        L.d(TAG, if (model == null) "Foreign search model no" else "Foreign search model yes")
        return model
    }

    private fun getDomesticSearchModel(): IMapSearchAddressModel? {
        val amapService = MicroServiceManager.getInstance().findServiceByInterface<AbsAmapService>(AbsAmapService::class.java.name)
        val model: IMapSearchAddressModel? = if (amapService != null) {
            L.d(TAG, "Amap map service yes")
            amapService.getMapSearchAddressModel(context, mHandler)
        } else {
            L.d(TAG, "Amap map service no, try getting foreign search model")
            getForeignSearchModel()
        }
        L.d(TAG, if (model == null) "Domestic search model no" else "Domestic search model yes")
        return model
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            IMapSearchAddressPresenter.MSG_WHAT_HISTORY_RECORDS_GET -> {
                // The payload arrives wrapped in Result, and the list cast is unchecked. A null
                // payload becomes an empty list in handleHistoryRecordData.
                val historyRecords: List<TuyaSearchAddressResult>? = (msg.obj as Result).obj as List<TuyaSearchAddressResult>?
                handleHistoryRecordData(historyRecords)
            }

            // This message carries no data, so the history shows as empty: 0 pages, and nothing
            // more to load.
            IMapSearchAddressPresenter.MSG_WHAT_HISTORY_RECORDS_CLEARED -> handleHistoryRecordData(null)
            IMapSearchAddressPresenter.MSG_WHAT_HISTORY_RECORDS_ADDED -> {
                // The model sends the whole updated list, so the history view restarts from page
                // 1.
                val historyRecordsNew: List<TuyaSearchAddressResult>? = (msg.obj as Result).obj as List<TuyaSearchAddressResult>?
                handleHistoryRecordData(historyRecordsNew)
            }

            IMapSearchAddressPresenter.MSG_WHAT_SEARCH_RESULT -> {
                val searchResults: List<TuyaSearchAddressResult>? = (msg.obj as Result).obj as List<TuyaSearchAddressResult>?
                handleSearchResultData(searchResults)
            }

            IMapSearchAddressPresenter.MSG_WHAT_GET_SELECTED_PLACE_DETAIL_SUCCESS -> {
                val selectedPlace = (msg.obj as Result).obj as TuyaSearchAddressResult
                view.onSelectAddress(selectedPlace)
            }

            IMapSearchAddressPresenter.MSG_WHAT_GET_SELECTED_PLACE_DETAIL_FAILURE -> {
                view.showSelectAddressFailure()
            }
        }
        // Every message still goes to the base handler after the cases above.
        return super.handleMessage(msg)
    }

    /**
     * 分页加载地址搜索列表
     */
    private fun handleSearchResultData(data: List<TuyaSearchAddressResult>?) {
        searchResultsData.clear()
        searchResultsData.addAll(data ?: emptyList())

        // This is ceiling division: 23 results at 10 per page give 2 + 1 = 3 pages, 20 give
        // exactly 2, and none give 0.
        searchResultsPageNum = searchResultsData.size / searchResultsPageSize + if (searchResultsData.size % searchResultsPageSize == 0) 0 else 1

        setSearchResultsDataToView(1)
    }

    private fun setSearchResultsDataToView(page: Int) {
        // Example with 23 items: page 1 has 10 < 23, so the first 10 go with hasMore true; page 3
        // has 30 ≥ 23, so all 23 go with false.
        if (page * searchResultsPageSize >= searchResultsData.size) {//总页码小于等于当前应该展示的页码
            view.updateSearchResultsData(searchResultsData, false)
        } else {
            view.updateSearchResultsData(searchResultsData.subList(0, page * searchResultsPageSize), true)
        }

        // The counter stops at the last page, so repeated load-more calls past the end keep
        // re-sending the full list. With 0 pages the counter stays where it was.
        if (page <= searchResultsPageNum) {
            searchResultsCurrentPage = page
        }
    }

    /**
     * 分页加载历史记录
     */
    private fun handleHistoryRecordData(data: List<TuyaSearchAddressResult>?) {
        historyRecordsData.clear()
        historyRecordsData.addAll(data ?: emptyList())

        // Uses the same ceiling division as for search results.
        historyRecordsPageNum = historyRecordsData.size / historyRecordsPageSize + if (historyRecordsData.size % historyRecordsPageSize == 0) 0 else 1
        setHistoryRecordsDataToView(1)
    }

    override fun getHistoryRecords(isRefresh: Boolean) {
        // true asks the model to reload from storage, and the answer returns as
        // MSG_WHAT_HISTORY_RECORDS_GET. false only reveals the next page of what is already held.
        if (isRefresh) {
            searchModel?.getHistoryRecords()
        } else {
            val newCurrentPage = historyRecordsCurrentPage + 1
            setHistoryRecordsDataToView(newCurrentPage)
        }
    }

    private fun setHistoryRecordsDataToView(page: Int) {
        if (page * historyRecordsPageSize >= historyRecordsData.size) {//总页码小于等于当前应该展示的页码
            view.updateHistoryRecordsData(historyRecordsData, false)
        } else {
            view.updateHistoryRecordsData(historyRecordsData.subList(0, page * historyRecordsPageSize), true)
        }

        if (page <= historyRecordsPageNum) {
            historyRecordsCurrentPage = page
        }
    }

    override fun clearHistoryRecords() {
        searchModel?.clearHistoryRecords()
    }

    override fun addHistoryRecord(result: TuyaSearchAddressResult) {
        searchModel?.addHistoryRecord(result)
    }

    override fun search(keyword: String, city: String?) {
        // An empty keyword empties the search list and re-shows the first history page, without
        // asking the model.
        if (keyword.isEmpty()) {//关键字为空，展示到初始状态
            handleSearchResultData(null)
            setHistoryRecordsDataToView(1)
        } else {
            searchModel?.search(keyword, city)
        }
    }

    override fun loadMoreSearchResults() {
        val newCurrentPage = searchResultsCurrentPage + 1
        setSearchResultsDataToView(newCurrentPage)
    }

    /**
     * The outcome returns as the detail success or failure message and reaches the view through
     * handleMessage.
     */
    override fun getSelectedAddressDetail(address: TuyaSearchAddressResult) {
        searchModel?.getPlaceDetail(address)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the model release its own resources after the presenter's teardown.
        searchModel?.onDestroy()
    }

}
