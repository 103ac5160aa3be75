/*
 * Declares the contract that DeviceLevelCacheManager fulfils for category level data. Synchronous
 * getters read cached first, second and third level entries and cable or wifi gateway entries.
 * Matching setters store the gateway entries, and a reset clears the memory cache. Loaders report
 * their results through IResultResponse instead of returning them.
 */
package com.tuya.smart.activator.guide.list

import com.tuya.smart.activator.extra.bean.CategoryLevelOneBean
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.extra.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse

/**
 * 品类一级、二级进行缓存处理
 *
 */
internal interface IDeviceLevelCache {

    fun getCacheFirstData() :List<CategoryLevelOneBean>?

    fun getMemoryCacheFirstData() :List<CategoryLevelOneBean>

    /**
     * Keyed by both levelCode and type, so each pair is looked up on its own.
     */
    fun getCacheSecondData(levelCode: String, type: Int) : List<CategoryLevelTwoBean>?

    fun getMemoryCacheSecondData(levelCode: String, type: Int) : List<CategoryLevelTwoBean>?

    fun getCacheThirdDetailData(bizType: Int, bizValue: String) : CategoryLevelThirdBean?

    fun getMemoryCacheThirdDetailData(bizType: Int, bizValue: String) : CategoryLevelThirdBean?

    fun getCacheCableGatewayData() : CategoryLevelThirdBean?

    fun getMemoryCacheCableGatewayData() : CategoryLevelThirdBean?

    fun getCacheWifiGatewayData() : CategoryLevelThirdBean?

    fun getMemoryCacheWifiGatewayData() : CategoryLevelThirdBean?

    fun setCacheCableGatewayData(bean: CategoryLevelThirdBean)

    fun setCacheWifiGatewayData(bean: CategoryLevelThirdBean)

    fun cleanMemoryCache()

    fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>)

    fun getDeviceLevelSecondData(levelCode: String, type: Int, callback: IResultResponse<List<CategoryLevelTwoBean>>)

    fun getDeviceLevelThirdDetailData(bizType: Int, bizValue: String, callback: IResultResponse<CategoryLevelThirdBean>)

    /**
     * Reads the stored list that setCacheGatewayConfigureInfoData writes, and may be null when
     * nothing is cached.
     */
    fun getGatewayConfigureInfoData():List<CategoryLevelThirdBean>?

    fun setCacheGatewayConfigureInfoData(data:List<CategoryLevelThirdBean>)

    /**
     * Unlike the getter, the callback receives an ArrayList, and passing null is allowed.
     */
    fun requestGatewayConfigureInfoData(callback: IResultResponse<ArrayList<CategoryLevelThirdBean>>?)
}
