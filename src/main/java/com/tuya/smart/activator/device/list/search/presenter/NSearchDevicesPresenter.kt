/*
 * Asks CategorySearchManager whether multi-language search is supported and passes the answer to
 * the view given at construction.
 */
package com.tuya.smart.activator.device.list.search.presenter

import com.tuya.smart.activator.device.list.search.view.ISearchDevicesView
import com.tuya.smart.activator.guide.categorysearch.CategorySearchManager

class NSearchDevicesPresenter(searchDevicesView: ISearchDevicesView):
    DeviceChoosePresenter() {

    val mSearchDevicesView = searchDevicesView


    fun isSupportSearch() {
        // The answer comes back through this callback, not as a return value.
        CategorySearchManager.isSupportMultiLang{
            mSearchDevicesView.isSupportSearch(it)
        }
    }
}
