/*
 * Declares the loading side of category level data, where each loader delivers its result through
 * IResultResponse instead of returning it.
 */
package com.tuya.smart.activator.guide.list.contract

import com.tuya.smart.activator.extra.bean.CategoryLevelOneBean
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.extra.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.extra.bean.CategoryResultBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse

internal interface IDeviceLevelUseCase {

    fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>)

    fun getDeviceLevelSecondData(levelCode: String, type: Int, callback: IResultResponse<List<CategoryLevelTwoBean>>)

    fun getDeviceLevelThirdDetailData(bizType: Int, bizValue: String, callback: IResultResponse<CategoryLevelThirdBean>)

    /**
     * The default of null lets callers of this interface omit the callback entirely.
     */
    fun requestGatewayConfigureInfoData(callback: IResultResponse<ArrayList<CategoryLevelThirdBean>>? = null)

    // 获取默认品类数据
    fun getDeviceLevelDefaultData(callback: IResultResponse<CategoryResultBean>)

    /**
     * DeviceLevelCacheManager forwards neither this nor getDeviceLevelDefaultData, so reaching
     * either needs the use case instance itself.
     */
    fun onDestory()
}
