package com.tuya.smart.homepage.device.list.model

import androidx.lifecycle.LiveData
import com.tuya.smart.homepage.view.bean.HomeItemUIBean

/**
 * The home page's device list: the items, and their list as live data for the page.
 */
interface IUIDataHub {

    /** The items, published after each mapping. */
    val uIBeanListLiveData: LiveData<List<HomeItemUIBean>>

    /** The items as the last mapping left them (the mappers fill this list). */
    fun getUIBeanList(): MutableList<HomeItemUIBean>

    /** Maps the current home's cached data again and publishes the items. */
    fun updateCacheData()
}
