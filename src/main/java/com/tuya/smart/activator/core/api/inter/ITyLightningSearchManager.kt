package com.tuya.smart.activator.core.api.inter

import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.callback.IDataResponse

/**
 * Mesh discovery over the given device ids, with separate server and client timeouts; results
 * arrive through the response callback.
 */
interface ITyLightningSearchManager {
    /**
     *  mesh 组网发现
     *
     * @param devList
     * @param serverTimeout
     * @param clientTimeout
     * @param response
     */
    fun startSearch(
        devList: List<String>,
        serverTimeout: Long,
        clientTimeout: Long,
        response: IDataResponse<SearchDeviceInfoBean>
    )

    /**
     * 停止Mesh 组网发现
     */
    fun stopSearch()
}
