/*
 * Sends the device-guide network requests. The category-level calls are handed to a
 * TyActivatorExtraBusinessKit. Search, guide-tip and gateway calls are built here as ApiParams
 * with one of the companion's API names, version "1.0" and a required session, then run
 * asynchronously through the inherited Business request methods. Results and errors reach the
 * caller only through the ResultListener it passes. onDestroy tears down both this object and the
 * kit.
 */
package com.tuya.smart.activator.guide.model.business

import com.tuya.smart.activator.extra.TyActivatorExtraBusinessKit
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.extra.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.extra.bean.CategoryResultBean
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean
import com.tuya.smart.activator.guide.api.bean.TyPidGuideInfoBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business

class ActivatorGuideBusiness : Business() {

    companion object {
        private const val API_GUIDE_TIP = "tuya.m.common.lead.tip"
        private const val API_PID_SEARCH_MULTI_LANG_SUPPORT = "tuya.m.product.nerwork.search.lang.support"
        private const val API_PID_SEARCH_KEYWORD = "tuya.m.product.info.app.search"
        private const val API_GATEWAY_CONFIGURE_INFO_LIST = "tuya.m.oem.network.ist"
        private const val API_GUIDE_TIP_BY_PID = "tuya.m.product.guide.get"
    }

    /**
     * Owned by this object and destroyed with it in onDestroy.
     */
    private val extraBusinessKit = TyActivatorExtraBusinessKit()

    fun getDeviceLevelDefaultData(listener: ResultListener<CategoryResultBean>) {
        // The default data comes from the kit's first-level request; the use case derives both the
        // full result and the first-level list from this one call.
        extraBusinessKit.getDeviceLevelFirstData(listener)
    }

    /**
     * 获取二级列表
     */
    fun getDeviceLevelSecondData(levelCode: String, type: Int, listener: ResultListener<ArrayList<CategoryLevelTwoBean>>) {
        extraBusinessKit.getDeviceLevelSecondData(levelCode, type, listener)
    }

    fun isPidSearchSupportMultiLang(listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(API_PID_SEARCH_MULTI_LANG_SUPPORT, "1.0")
        apiParams.sessionRequire = true
        // Unlike the other requests built here, this one leaves isThrowCache unset and sends no
        // post data; the response body is parsed as a Boolean.
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    fun getDeviceByPidSearch(searchKey: String, pageNum: Int, pageSize: Int, listener: ResultListener<TyPageSearchBean>) {
        val apiParams = ApiParams(API_PID_SEARCH_KEYWORD, "1.0")
        apiParams.sessionRequire = true
        apiParams.isThrowCache = true
        apiParams.putPostData("searchKey", searchKey)
        // The page number is sent under the key pageNo, not pageNum.
        apiParams.putPostData("pageNo", pageNum)
        apiParams.putPostData("pageSize", pageSize)
        asyncRequest(apiParams, TyPageSearchBean::class.java, listener)
    }

    fun getGuideInfo(type: Int, listener: ResultListener<TyGuideInfoBean>) {
        val apiParams = ApiParams(API_GUIDE_TIP, "1.0")
        apiParams.sessionRequire = true
        apiParams.isThrowCache = true
        apiParams.putPostData("type", type)
        asyncRequest(apiParams, TyGuideInfoBean::class.java, listener)
    }

    fun getDeviceLevelThirdDetailData(bizType: Int, bizValue: String, listener: ResultListener<CategoryLevelThirdBean>) {
        extraBusinessKit.getDeviceLevelThirdDetailData(bizType, bizValue, listener)
    }

    fun getGuideInfoByPid(pid: String, listener: ResultListener<TyPidGuideInfoBean>) {
        val apiParams = ApiParams(API_GUIDE_TIP_BY_PID, "1.0")
        apiParams.sessionRequire = true
        apiParams.isThrowCache = true
        // The pid argument is sent under the key productId.
        apiParams.putPostData("productId", pid)
        asyncRequest(apiParams, TyPidGuideInfoBean::class.java, listener)
    }

    override fun onDestroy() {
        // Base teardown runs first, then the kit's.
        super.onDestroy()
        extraBusinessKit.onDestroy()
    }

    fun getGatewayConfigureInfoData(listener: ResultListener<ArrayList<CategoryLevelThirdBean>>) {
        val apiParams = ApiParams(API_GATEWAY_CONFIGURE_INFO_LIST, "1.0")
        apiParams.sessionRequire = true
        apiParams.isThrowCache = true
        // asyncArrayList parses the response as a list of CategoryLevelThirdBean; no post data is
        // sent.
        asyncArrayList(apiParams, CategoryLevelThirdBean::class.java, listener)
    }
}
