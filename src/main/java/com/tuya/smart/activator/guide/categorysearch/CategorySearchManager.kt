/*
 * Singleton that runs paged device searches by key and a check for multi-language search support,
 * both through one shared ActivatorGuideBusiness. It adapts each Business.ResultListener reply to
 * the caller's lambda or IResultResponse. Because both requests use the same business instance,
 * onDestory tears it down for search and support checks alike.
 */
package com.tuya.smart.activator.guide.categorysearch

import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.model.business.ActivatorGuideBusiness
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

object CategorySearchManager : ICategorySearch {

    private val activatorGuideBusiness: ActivatorGuideBusiness? = ActivatorGuideBusiness()

    /**
     * Both a null result and any failure report false, so the caller sees true only when the
     * server answers true.
     */
    override fun isSupportMultiLang(supportCall: (Boolean) -> Unit) {
        activatorGuideBusiness?.isPidSearchSupportMultiLang(object : Business.ResultListener<Boolean> {
            override fun onSuccess(businessResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                if (result != null) {
                    supportCall(result)
                } else supportCall(false)
            }

            override fun onFailure(businessResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                supportCall(false)
            }

        })
    }

    /**
     * Paging values pass through unchanged. A Kotlin caller that omits them gets the interface
     * defaults of page 1 and size 20.
     */
    override fun search(searchKey: String, pageNum: Int, pageSize: Int, resultCall: IResultResponse<TyPageSearchBean>) {
        activatorGuideBusiness?.getDeviceByPidSearch(searchKey, pageNum, pageSize, object : Business.ResultListener<TyPageSearchBean> {
            override fun onSuccess(businessResponse: BusinessResponse?, result: TyPageSearchBean?, apiName: String?) {
                if (result != null) {
                    resultCall.onSuccess(result)
                }
            }

            override fun onFailure(businessResponse: BusinessResponse?, result: TyPageSearchBean?, apiName: String?) {
                // The message is passed first and the code second, matching the parameter order of
                // IResultResponse.onError.
                businessResponse?.let { resultCall.onError(it.errorMsg, it.errorCode) }
            }

        })
    }

    override fun onDestory() {
        activatorGuideBusiness?.onDestroy()
    }

}
