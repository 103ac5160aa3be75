/*
 * Issues four asynchronous category and gateway-setup requests through Business. Each method
 * builds ApiParams from an API name and version, marks the request as needing a session and sets
 * the throw-cache flag. It then adds any post data and passes the call, the result bean class and
 * the listener on. Three methods parse a single object with asyncRequest; the second-level call
 * parses a list with asyncArrayList.
 */
package com.tuya.smart.activator.extra

import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.extra.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.extra.bean.CategoryResultBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business

class TyActivatorExtraBusinessKit : Business(){

    private val API_LEVEL_FIRST = "tuya.m.category.scheme.level.one.list"
    private val API_LEVEL_SECOND = "tuya.m.category.scheme.sub.list"
    private val API_LEVEL_THIRD_DETAIL = "tuya.m.category.scheme.third.detail"
    private val API_GATEWAY_CONFIGURE_INFO_LIST = "tuya.m.oem.network.ist"

    //获取一级数据
    fun getDeviceLevelFirstData(listener: ResultListener<CategoryResultBean>) {
        var apiParams = ApiParams(API_LEVEL_FIRST, "2.0")
        apiParams.setSessionRequire(true)
        apiParams.setThrowCache(true)
        asyncRequest(apiParams, CategoryResultBean::class.java, listener)
    }


    //获取二级数据
    fun getDeviceLevelSecondData(
        levelCode: String,
        type: Int,
        listener: ResultListener<ArrayList<CategoryLevelTwoBean>>
    ) {
        var apiParams = ApiParams(API_LEVEL_SECOND, "2.0")
        apiParams.setSessionRequire(true)
        apiParams.setThrowCache(true)
        // The level code is sent under the key levelOneCode, naming the first-level entry whose
        // sub list is requested.
        apiParams.putPostData("levelOneCode", levelCode)
        apiParams.putPostData("type", type)
        // asyncArrayList parses the reply into an ArrayList of CategoryLevelTwoBean for the
        // listener.
        asyncArrayList(apiParams, CategoryLevelTwoBean::class.java, listener)
    }

    //获取三级数据详情
    fun getDeviceLevelThirdDetailData(
        bizType: Int,
        bizValue: String,
        listener: ResultListener<CategoryLevelThirdBean>
    ) {
        var apiParams = ApiParams(API_LEVEL_THIRD_DETAIL, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setThrowCache(true)
        apiParams.putPostData("bizValue", bizValue)
        apiParams.putPostData("bizType", bizType)
        asyncRequest(apiParams, CategoryLevelThirdBean::class.java, listener)

    }

    //获取网关配网流程列表信息
    fun getGatewayConfigureInfo(listener: Business.ResultListener<CategoryLevelThirdBean>){
        var apiParams = ApiParams(API_GATEWAY_CONFIGURE_INFO_LIST, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setThrowCache(true)
        // The gateway flow list is parsed into the same CategoryLevelThirdBean type as the
        // third-level detail.
        asyncRequest(apiParams, CategoryLevelThirdBean::class.java, listener)
    }
}
