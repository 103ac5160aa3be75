/*
 * Extends IDeviceLevelUseCase with synchronous cache accessors, so one implementation serves both
 * the callback loaders and direct cache reads. Its cache members match IDeviceLevelCache by name,
 * except that the gateway configure list getter is called getCacheGatewayConfigureInfoData here.
 */
package com.tuya.smart.activator.guide.list.contract

import com.tuya.smart.activator.extra.bean.CategoryLevelOneBean
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.extra.bean.CategoryLevelTwoBean

internal interface IDeviceLevelCacheUseCase : IDeviceLevelUseCase {

    /**
     * Nullable here, while getMemoryCacheFirstData is not, so only this getter may report that no
     * first-level list exists.
     */
    fun getCacheFirstData(): List<CategoryLevelOneBean>?

    fun getMemoryCacheFirstData(): List<CategoryLevelOneBean>

    fun getCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean>?

    fun getMemoryCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean>?

    fun getCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean?

    fun getMemoryCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean?

    fun getCacheCableGatewayData(): CategoryLevelThirdBean?

    fun getMemoryCacheCableGatewayData(): CategoryLevelThirdBean?

    fun getCacheWifiGatewayData(): CategoryLevelThirdBean?

    fun getMemoryCacheWifiGatewayData(): CategoryLevelThirdBean?

    fun setCacheCableGatewayData(bean: CategoryLevelThirdBean)

    fun setCacheWifiGatewayData(bean: CategoryLevelThirdBean)

    fun cleanMemoryCache()

    fun getCacheGatewayConfigureInfoData():List<CategoryLevelThirdBean>?

    fun setCacheGatewayConfigureInfoData(data:List<CategoryLevelThirdBean>)
}
