/*
 * Fetches device category data from the guide device service and turns each answer into a base
 * model message. It requests level 1 categories, level 2 categories for a level 1 code and type,
 * and level 3 details, all asynchronously. A non-null result goes out through resultSuccess with
 * its own MSG_ code. A null result or an error goes through resultError under the shared
 * MSG_QUERY_CATEGORY_FAIL code. The cache getters read straight from the service. When the service
 * is absent, requests send no message and getters return null.
 */
package com.tuya.smart.activator.device.list.contract.model

import android.content.Context
import com.tuya.smart.activator.device.list.constant.TyGuideDeviceServiceManager
import com.tuya.smart.activator.device.list.contract.model.interfaces.INDeviceTypeModel
import com.tuya.smart.activator.extra.bean.CategoryLevelOneBean
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.extra.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel

class NDeviceTypeModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler), INDeviceTypeModel {

    companion object {
        /**
         * Error code used when the service reports success but returns no data.
         */
        private const val WHAT_API_DATA_NULL = "data_empty"
        /**
         * Shared by every request below, including the guide lookup, so a failure message alone
         * does not say which call failed.
         */
        const val MSG_QUERY_CATEGORY_FAIL = 1011111
        const val MSG_QUERY_LEVEL_1_CATEGORY_SUCC = 1021111
        const val MSG_QUERY_LEVEL_2_CATEGORY_SUCC = 1041111
        const val MSG_QUERY_LEVEL_3_DETAIL_SUCC = 1061111
        const val MSG_JUDEGE_SHOW_GUIDE_SUCC = 1081111
    }

    override fun requestCategoryLevel1Data() {
        TyGuideDeviceServiceManager.tyGuideDeviceServiceImpl?.getDeviceLevelFirstData(object : IResultResponse<List<CategoryLevelOneBean>> {
            override fun onSuccess(result: List<CategoryLevelOneBean>?) {
                if (result != null) {
                    resultSuccess(MSG_QUERY_LEVEL_1_CATEGORY_SUCC, result)
                } else {
                    resultError(MSG_QUERY_CATEGORY_FAIL, WHAT_API_DATA_NULL, "data is null")
                }
            }

            // onError receives the message first and the code second, while resultError takes the
            // code before the message, hence the swapped order.
            override fun onError(errorMessage: String, errorCode: String) {
                resultError(MSG_QUERY_CATEGORY_FAIL, errorCode, errorMessage)
            }
        })
    }

    /**
     * level1Code and type go to the service unchanged; the cached level 2 getters below take the
     * same pair.
     */
    override fun requestCategoryLevel2Data(level1Code: String, type: Int) {
        TyGuideDeviceServiceManager.tyGuideDeviceServiceImpl?.getDeviceLevelSecondData(level1Code, type, object : IResultResponse<List<CategoryLevelTwoBean>> {
            override fun onSuccess(result: List<CategoryLevelTwoBean>?) {
                if (result != null) {
                    resultSuccess(MSG_QUERY_LEVEL_2_CATEGORY_SUCC, result)
                } else {
                    resultError(MSG_QUERY_CATEGORY_FAIL, WHAT_API_DATA_NULL, "data is null")
                }
            }

            override fun onError(errorMessage: String, errorCode: String) {
                resultError(MSG_QUERY_CATEGORY_FAIL, errorCode, errorMessage)
            }
        })

    }

    /**
     * The request uses only bizType and bizValue. levelThirdBean is not sent; it is only filled in
     * from the reply.
     */
    override fun requestCategoryLevel3DataDetail(levelThirdBean: CategoryLevelThirdBean, bizType: Int, bizValue: String) {
        TyGuideDeviceServiceManager.tyGuideDeviceServiceImpl?.getDeviceLevelThirdDetailData(bizType, bizValue, object : IResultResponse<CategoryLevelThirdBean> {
            override fun onSuccess(result: CategoryLevelThirdBean?) {
                if (result != null) {
                    // Copies display, the lead flag and the link modes into the caller's bean and
                    // reports that same object, so the caller's reference sees the update. Other
                    // fields of the reply are dropped.
                    levelThirdBean.display = result.display
                    levelThirdBean.isEnableLead = result.isEnableLead
                    levelThirdBean.linkModes = result.linkModes
                    resultSuccess(MSG_QUERY_LEVEL_3_DETAIL_SUCC, levelThirdBean)
                } else {
                    resultError(MSG_QUERY_CATEGORY_FAIL, WHAT_API_DATA_NULL, "data is null")
                }
            }

            override fun onError(errorMessage: String, errorCode: String) {
                resultError(MSG_QUERY_CATEGORY_FAIL, errorCode, errorMessage)
            }
        })
    }

    /**
     * Each cache getter below forwards to the service with the same arguments and returns null
     * when the service is absent.
     */
    override fun getCacheCableGatewayBean() = TyGuideDeviceServiceManager.tyGuideDeviceServiceImpl?.getCacheCableGatewayData()

    override fun getMemoryCacheCableGatewayBean() = TyGuideDeviceServiceManager.tyGuideDeviceServiceImpl?.getMemoryCacheCableGatewayData()

    override fun getCacheWifiGatewayBean() = TyGuideDeviceServiceManager.tyGuideDeviceServiceImpl?.getCacheWifiGatewayData()

    override fun getMemoryCacheWifiGatewayBean() = TyGuideDeviceServiceManager.tyGuideDeviceServiceImpl?.getMemoryCacheWifiGatewayData()

    override fun cleanMemoryCache() {
        TyGuideDeviceServiceManager.tyGuideDeviceServiceImpl?.cleanMemoryCache()
    }

    override fun getCacheCategoryLevel2Data(level1Code: String, type: Int) = TyGuideDeviceServiceManager.tyGuideDeviceServiceImpl?.getCacheSecondData(level1Code, type)

    override fun getMemoryCacheCategoryLevel2Data(level1Code: String, type: Int): MutableList<CategoryLevelTwoBean>? {
        return TyGuideDeviceServiceManager.tyGuideDeviceServiceImpl?.getMemoryCacheSecondData(level1Code, type)
    }

    override fun getCacheThirdDetailData(bizType: Int, bizValue: String) = TyGuideDeviceServiceManager.tyGuideDeviceServiceImpl?.getCacheThirdDetailData(bizType, bizValue)

    override fun getMemoryCacheThirdDetailData(bizType: Int, bizValue: String) = TyGuideDeviceServiceManager.tyGuideDeviceServiceImpl?.getMemoryCacheThirdDetailData(bizType, bizValue)

    override fun judgeConfigGuideSecond() {
        TyGuideDeviceServiceManager.tyGuideDeviceServiceImpl?.getGuideInfo(1, object : IResultResponse<TyGuideInfoBean> {
            override fun onSuccess(result: TyGuideInfoBean?) {
                // Reports only when at least one lead entry exists. A null result or an empty
                // activatorLeadList sends no message at all.
                if (null != result && result.activatorLeadList.size > 0) {
                    resultSuccess(MSG_JUDEGE_SHOW_GUIDE_SUCC, result)
                }
            }

            override fun onError(errorMessage: String, errorCode: String) {
                // Logged as well as reported, under the failure code shared with the category
                // requests.
                L.e("judgeConfigGuideSecond", "query guide info error$errorMessage")
                resultError(MSG_QUERY_CATEGORY_FAIL, errorCode, errorMessage)
            }
        })
    }

    /**
     * The model holds nothing of its own, so there is nothing to release.
     */
    override fun onDestroy() {
    }

}
