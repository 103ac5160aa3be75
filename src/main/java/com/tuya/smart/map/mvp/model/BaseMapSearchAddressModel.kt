/*
 * Keeps the address-search history as one JSON array string in a TYSecuritySharePreference file,
 * and does every read and write on the IO pool. Each public method ends with resultSuccess and an
 * IMapSearchAddressPresenter message code, which MapSearchAddressPresenter.handleMessage
 * dispatches on. Subclasses supply search and place detail.
 */
package com.tuya.smart.map.mvp.model

import android.content.Context

import com.alibaba.fastjson.JSON
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.sec.storage.TYSecuritySharePreference
import com.tuya.smart.asynclib.schedulers.ThreadEnv
import com.tuya.smart.map.bean.TuyaSearchAddressResult
import com.tuya.smart.map.mvp.presenter.IMapSearchAddressPresenter

/**
 * 默认逻辑批量加载地址历史记录。
 */
abstract class BaseMapSearchAddressModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler),
    IMapSearchAddressModel {

    companion object {
        private const val HISTORY_SP_KEY = "records"
        private const val HISTORY_SP_NAME = "map_search_address_history"
        private const val TAG = "BaseMapSearchAddressModel"
    }

    /**
     * Opened on first use, on whichever thread touches it first.
     */
    private val sp by lazy {
        TYSecuritySharePreference(ctx, HISTORY_SP_NAME)
    }

    override fun getHistoryRecords() {
        ThreadEnv.io().execute {
            resultSuccess(
                IMapSearchAddressPresenter.MSG_WHAT_HISTORY_RECORDS_GET,
                parseHistoryRecords()
            )
        }
    }


    /**
     * Parse errors are logged and give an empty list, so the result is never null.
     */
    private fun parseHistoryRecords(): MutableList<TuyaSearchAddressResult> {
        val result = mutableListOf<TuyaSearchAddressResult>()
        val historyStr = sp.getStringValue(HISTORY_SP_KEY, "")
        try {
            val list = JSON.parseArray(historyStr, TuyaSearchAddressResult::class.java)
            list?.let {
                result.addAll(list)
            }
        } catch (t: Throwable) {
            L.d(TAG, "在解析搜索记录时，json 字符串反序列化为数组时发生异常：${t.localizedMessage}", t)
        }
        return result
    }

    override fun clearHistoryRecords() {
        ThreadEnv.io().execute {
            // Empties the whole preference file; the null payload shows up in the presenter as an
            // empty history.
            sp.clear()
            resultSuccess(IMapSearchAddressPresenter.MSG_WHAT_HISTORY_RECORDS_CLEARED, null)
        }
    }

    override fun addHistoryRecord(result: TuyaSearchAddressResult) {
        ThreadEnv.io().execute {
            val historyRecords = parseHistoryRecords()
            // Drops entries equal in name, address, latitude and longitude, so re-adding a place
            // moves it to the front instead of duplicating it.
            historyRecords.removeAll { // 移除重复项
                it.name == result.name
                        && it.address == result.address
                        && it.latitude == result.latitude
                        && it.longitude == result.longitude
            }
            historyRecords.add(0, result)
            // There is no size cap: the whole list is stored and reported, newest first.
            sp.putStringValue(HISTORY_SP_KEY, JSON.toJSONString(historyRecords))
            resultSuccess(IMapSearchAddressPresenter.MSG_WHAT_HISTORY_RECORDS_ADDED, historyRecords)
        }
    }

}
