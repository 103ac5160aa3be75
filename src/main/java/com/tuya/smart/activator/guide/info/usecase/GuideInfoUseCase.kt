/*
 * Turns guide-info requests into ActivatorGuideBusiness calls and adapts each
 * Business.ResultListener reply to the caller's IResultResponse. Each instance owns one business
 * object that both lookups share, so onDestory ends work for both. On success the result passes
 * through as is. On failure the callback always receives non-null strings.
 */
package com.tuya.smart.activator.guide.info.usecase

import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.bean.TyPidGuideInfoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.info.contract.IGuideInfoUseCase
import com.tuya.smart.activator.guide.model.business.ActivatorGuideBusiness
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

class GuideInfoUseCase : IGuideInfoUseCase {

    private val activatorGuideBusiness: ActivatorGuideBusiness = ActivatorGuideBusiness()

    override fun getGuideInfo(type: Int, callback: IResultResponse<TyGuideInfoBean>) {
        activatorGuideBusiness.getGuideInfo(type, object : Business.ResultListener<TyGuideInfoBean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: TyGuideInfoBean?, apiName: String?) {
                // The bean is forwarded unchanged, null included, so the callback must accept
                // onSuccess(null).
                callback.onSuccess(bizResult)
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: TyGuideInfoBean?, apiName: String?) {
                // A missing response or field becomes an empty string. For example, a failure with
                // no response reports message "" and code "".
                callback.onError(bizResponse?.errorMsg?:"",bizResponse?.errorCode?:"")
            }
        })
    }

    override fun onDestory() {
        activatorGuideBusiness?.onDestroy()
    }

    override fun getGuideInfoByPid(pid: String, callback: IResultResponse<TyPidGuideInfoBean>) {
        // Same adaptation as getGuideInfo, but keyed by pid and typed to TyPidGuideInfoBean.
        activatorGuideBusiness.getGuideInfoByPid(pid, object : Business.ResultListener<TyPidGuideInfoBean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: TyPidGuideInfoBean?, apiName: String?) {
                callback.onSuccess(bizResult)
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: TyPidGuideInfoBean?, apiName: String?) {
                // Null handling matches the type lookup: each missing value becomes "".
                callback.onError(bizResponse?.errorMsg?:"",bizResponse?.errorCode?:"")
            }
        })
    }

}
