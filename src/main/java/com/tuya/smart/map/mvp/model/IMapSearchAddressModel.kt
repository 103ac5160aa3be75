/*
 * Declares the operations a map search model offers. Every method returns Unit, so results reach
 * the presenter by message, as BaseMapSearchAddressModel does through resultSuccess.
 */
package com.tuya.smart.map.mvp.model

import com.tuya.smart.android.mvp.model.IModel
import com.tuya.smart.map.bean.TuyaSearchAddressResult

interface IMapSearchAddressModel : IModel {

    /**
     * 获取搜索地址历史记录
     */
    fun getHistoryRecords()

    /**
     * 清空搜索历史记录
     */
    fun clearHistoryRecords()

    /**
     * 添加一个搜索历史记录
     */
    fun addHistoryRecord(result: TuyaSearchAddressResult)

    /**
     * 搜索
     */
    fun search(keyword: String, city: String? = null)

    /**
     * 获取 poi id 的详细信息
     */
    fun getPlaceDetail(address: TuyaSearchAddressResult)
}
