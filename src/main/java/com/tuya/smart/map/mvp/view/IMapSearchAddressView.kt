/*
 * Declares what a map address search screen's view must do: report a failed selection, accept a
 * chosen address, and show paged history and search results.
 */
package com.tuya.smart.map.mvp.view

import com.tuya.smart.map.bean.TuyaSearchAddressResult

interface IMapSearchAddressView {

    fun showSelectAddressFailure()

    fun onSelectAddress(address: TuyaSearchAddressResult)

    fun updateHistoryRecordsData(data: List<TuyaSearchAddressResult>, hasMore: Boolean)

    fun updateSearchResultsData(
        data: List<TuyaSearchAddressResult>,
        hasMore: Boolean
    )

}
