/*
 * Every method is a one-line hand-off with no state of its own. Category, gateway and cache calls
 * go to DeviceLevelCacheManager under the same or a nearly identical name, and guide calls go to
 * GuideInfoManager. Because nothing is held here, every instance reads and writes the same caches
 * through those managers. The getCache and getMemoryCache pairs return at once, while the
 * getDeviceLevel, request and guide methods answer through IResultResponse.
 */
package com.tuya.smart.activator.guide

import com.tuya.smart.activator.extra.bean.CategoryLevelOneBean
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.extra.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.TyGuideDeviceService
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.bean.TyPidGuideInfoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.info.GuideInfoManager
import com.tuya.smart.activator.guide.list.DeviceLevelCacheManager

/**
 * The guide service registered in the module config: the category levels and gateway kinds come
 * from DeviceLevelCacheManager, the guide texts from GuideInfoManager.
 */
class TyGuideDeviceServiceImpl : TyGuideDeviceService() {

    override fun getCacheFirstData(): List<CategoryLevelOneBean>? = DeviceLevelCacheManager.getCacheFirstData()

    /**
     * Declared non-null, unlike the disk read above it, so callers of the memory read of the first
     * level get a list without a null check.
     */
    override fun getMemoryCacheFirstData(): List<CategoryLevelOneBean> = DeviceLevelCacheManager.getMemoryCacheFirstData()

    override fun getCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean>? =
        DeviceLevelCacheManager.getCacheSecondData(levelCode, type)

    override fun getMemoryCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean>? =
        DeviceLevelCacheManager.getMemoryCacheSecondData(levelCode, type)

    override fun getCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean? =
        DeviceLevelCacheManager.getCacheThirdDetailData(bizType, bizValue)

    override fun getMemoryCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean? =
        DeviceLevelCacheManager.getMemoryCacheThirdDetailData(bizType, bizValue)

    override fun getCacheCableGatewayData(): CategoryLevelThirdBean? = DeviceLevelCacheManager.getCacheCableGatewayData()

    override fun getMemoryCacheCableGatewayData(): CategoryLevelThirdBean? = DeviceLevelCacheManager.getMemoryCacheCableGatewayData()

    override fun getCacheWifiGatewayData(): CategoryLevelThirdBean? = DeviceLevelCacheManager.getCacheWifiGatewayData()

    override fun getMemoryCacheWifiGatewayData(): CategoryLevelThirdBean? = DeviceLevelCacheManager.getMemoryCacheWifiGatewayData()

    /**
     * A null bean is dropped and the cached cable gateway kind stays as it was, so the manager
     * only ever receives a non-null value.
     */
    override fun setCacheCableGatewayData(bean: CategoryLevelThirdBean?) {
        bean?.let { DeviceLevelCacheManager.setCacheCableGatewayData(it) }
    }

    /**
     * The same rule applies as for the cable gateway: null leaves the Wi-Fi gateway cache
     * unchanged.
     */
    override fun setCacheWifiGatewayData(bean: CategoryLevelThirdBean?) {
        bean?.let { DeviceLevelCacheManager.setCacheWifiGatewayData(it) }
    }

    override fun cleanMemoryCache() {
        DeviceLevelCacheManager.cleanMemoryCache()
    }

    override fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>) {
        DeviceLevelCacheManager.getDeviceLevelFirstData(callback)
    }

    override fun getDeviceLevelSecondData(levelCode: String, type: Int, callback: IResultResponse<List<CategoryLevelTwoBean>>) {
        DeviceLevelCacheManager.getDeviceLevelSecondData(levelCode, type, callback)
    }

    override fun getDeviceLevelThirdDetailData(bizType: Int, bizValue: String, callback: IResultResponse<CategoryLevelThirdBean>) {
        DeviceLevelCacheManager.getDeviceLevelThirdDetailData(bizType, bizValue, callback)
    }

    /**
     * Reads through DeviceLevelCacheManager.getGatewayConfigureInfoData, whose name differs from
     * this method's.
     */
    override fun getCacheGatewayConfigureInfoData(): List<CategoryLevelThirdBean>? = DeviceLevelCacheManager.getGatewayConfigureInfoData()

    override fun setCacheGatewayConfigureInfoData(data: List<CategoryLevelThirdBean>) {
        DeviceLevelCacheManager.setCacheGatewayConfigureInfoData(data)
    }

    /**
     * A null callback is allowed here and is passed through unchanged.
     */
    override fun requestGatewayConfigureInfoData(callback: IResultResponse<ArrayList<CategoryLevelThirdBean>>?) {
        DeviceLevelCacheManager.requestGatewayConfigureInfoData(callback)
    }

    /**
     * Guide texts are looked up either by a numeric type or by a product id. Both answer through
     * the callback, not through a return value.
     */
    override fun getGuideInfo(type: Int, callback: IResultResponse<TyGuideInfoBean>) {
        GuideInfoManager.getGuideInfo(type, callback)
    }

    override fun getGuideInfoByPid(pid: String, callback: IResultResponse<TyPidGuideInfoBean>) {
        GuideInfoManager.getGuideInfoByPid(pid, callback)
    }
}
