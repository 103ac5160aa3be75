/*
 * Wraps the guide device microservice for gateway configuration data. The service is looked up
 * once, and each method forwards to it. When no implementation is registered, each method does
 * nothing or returns null.
 */
package com.tuya.smart.activator.device.list.constant

import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.TyGuideDeviceService
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.api.service.MicroServiceManager

object TyGuideDeviceServiceManager {

    /**
     * Resolved by interface class name on first access. Lazy also keeps a null result, so a
     * missing service is not looked up again.
     */
    val tyGuideDeviceServiceImpl: TyGuideDeviceService? by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<TyGuideDeviceService>(TyGuideDeviceService::class.java.name)
    }

    /**
     * 获取缓存数据
     *
     * @return 网关配置信息数据
     */
    fun getCacheGatewayConfigureInfoData() : List<CategoryLevelThirdBean>?{
        return tyGuideDeviceServiceImpl?.cacheGatewayConfigureInfoData
    }

    fun setCacheGatewayConfigureInfoData(data:List<CategoryLevelThirdBean>){
       tyGuideDeviceServiceImpl?.setCacheGatewayConfigureInfoData(data)
    }

    /**
     * 请求三级数据的详情数据
     *
     * @param callback 回调
     */
    fun requestGatewayConfigureInfoData(callback: IResultResponse<ArrayList<CategoryLevelThirdBean>>) {
        tyGuideDeviceServiceImpl?.requestGatewayConfigureInfoData(callback)
    }

    /**
     * Sends the same request with a null callback, so nothing is reported back to the caller.
     */
    fun refreshCacheGatewayConfigureInfoData(){
        tyGuideDeviceServiceImpl?.requestGatewayConfigureInfoData(null)
    }

}
