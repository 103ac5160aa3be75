/*
 * Gives the package a single entry point for category level data. It is a Kotlin object
 * implementing IDeviceLevelCache, and each of its methods forwards its arguments unchanged to one
 * DeviceLevelCacheUseCase. Reads come in pairs of a plain cache getter and a memory cache getter,
 * alongside callback-based loaders and a few setters. The object holds no other field, so any
 * state these calls share lives in that one use case instance.
 */
package com.tuya.smart.activator.guide.list

import com.tuya.smart.activator.extra.bean.CategoryLevelOneBean
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.extra.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.list.usercase.DeviceLevelCacheUseCase

internal object DeviceLevelCacheManager : IDeviceLevelCache {

    /**
     * Built on first access by lazy, which is synchronized by default, so every caller of this
     * singleton shares the same use case and its caches.
     */
    private val deviceLevelCacheUseCase by lazy { DeviceLevelCacheUseCase() }

    override fun getCacheFirstData(): List<CategoryLevelOneBean>? = deviceLevelCacheUseCase.getCacheFirstData()

    /**
     * Unlike its sibling readers this one is declared non-null, so the use case must hand back a
     * list, possibly empty, rather than null.
     */
    override fun getMemoryCacheFirstData(): List<CategoryLevelOneBean> = deviceLevelCacheUseCase.getMemoryCacheFirstData()

    /**
     * Both levelCode and type are passed through, so the same levelCode with a different type is a
     * separate lookup.
     */
    override fun getCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean>? = deviceLevelCacheUseCase.getCacheSecondData(levelCode, type)

    override fun getMemoryCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean>? = deviceLevelCacheUseCase.getMemoryCacheSecondData(levelCode, type)

    override fun getCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean? = deviceLevelCacheUseCase.getCacheThirdDetailData(bizType, bizValue)

    override fun getMemoryCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean? = deviceLevelCacheUseCase.getMemoryCacheThirdDetailData(bizType, bizValue)

    override fun getCacheCableGatewayData(): CategoryLevelThirdBean? = deviceLevelCacheUseCase.getCacheCableGatewayData()

    override fun getMemoryCacheCableGatewayData(): CategoryLevelThirdBean? = deviceLevelCacheUseCase.getMemoryCacheCableGatewayData()

    override fun getCacheWifiGatewayData(): CategoryLevelThirdBean? = deviceLevelCacheUseCase.getCacheWifiGatewayData()

    override fun getMemoryCacheWifiGatewayData(): CategoryLevelThirdBean? = deviceLevelCacheUseCase.getMemoryCacheWifiGatewayData()

    override fun setCacheCableGatewayData(bean: CategoryLevelThirdBean) {
        deviceLevelCacheUseCase.setCacheCableGatewayData(bean)
    }

    override fun setCacheWifiGatewayData(bean: CategoryLevelThirdBean) {
        deviceLevelCacheUseCase.setCacheWifiGatewayData(bean)
    }

    /**
     * Only the memory side is named here; what the use case does to the data behind the non-memory
     * getters is decided there.
     */
    override fun cleanMemoryCache() {
        deviceLevelCacheUseCase.cleanMemoryCache()
    }

    /**
     * The list is delivered through the callback rather than returned, so callers must not assume
     * it has arrived when this call returns.
     */
    override fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>) {
        deviceLevelCacheUseCase.getDeviceLevelFirstData(callback)
    }

    override fun getDeviceLevelSecondData(levelCode: String, type: Int, callback: IResultResponse<List<CategoryLevelTwoBean>>) {
        deviceLevelCacheUseCase.getDeviceLevelSecondData(levelCode, type, callback)
    }

    override fun getDeviceLevelThirdDetailData(
        bizType: Int,
        bizValue: String,
        callback: IResultResponse<CategoryLevelThirdBean>
    ) {
        deviceLevelCacheUseCase.getDeviceLevelThirdDetailData(bizType, bizValue, callback)
    }

    /**
     * The name differs from the use case method it calls: this only reads the cached gateway
     * configure list and starts no request.
     */
    override fun getGatewayConfigureInfoData(): List<CategoryLevelThirdBean>? = deviceLevelCacheUseCase.getCacheGatewayConfigureInfoData()

    override fun setCacheGatewayConfigureInfoData(data: List<CategoryLevelThirdBean>) {
        deviceLevelCacheUseCase.setCacheGatewayConfigureInfoData(data)
    }

    /**
     * The callback is nullable and passed on as is, so a caller may start the request without
     * observing its result.
     */
    override fun requestGatewayConfigureInfoData(callback: IResultResponse<ArrayList<CategoryLevelThirdBean>>?) {
        deviceLevelCacheUseCase.requestGatewayConfigureInfoData(callback)
    }
}
