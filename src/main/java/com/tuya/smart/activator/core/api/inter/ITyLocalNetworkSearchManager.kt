/*
 * Declares local-network discovery: startSearch reports results as SearchDeviceInfoBean through
 * the given response, and stopSearch ends discovery.
 */
package com.tuya.smart.activator.core.api.inter

import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.callback.IDataResponse

interface ITyLocalNetworkSearchManager {
    /**
     * 开始发现
     */
    fun startSearch(response: IDataResponse<SearchDeviceInfoBean>)

    /**
     * 停止发现
     */
    fun stopSearch()
}
