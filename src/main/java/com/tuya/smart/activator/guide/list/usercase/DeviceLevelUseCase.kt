/*
 * Wraps the business layer's category and gateway requests for the device-level guide list,
 * turning each library ResultListener into an IResultResponse callback. Every request runs through
 * the single ActivatorGuideBusiness held in a field. Every failure is reduced to onError(message,
 * code), with a missing response, message or code passed as an empty string. Successful results
 * are forwarded as received, so a null body reaches the caller as null. onDestory tears down that
 * shared business object, so it belongs after the last request.
 */
package com.tuya.smart.activator.guide.list.usercase

import com.tuya.smart.activator.extra.bean.CategoryLevelOneBean
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.extra.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.extra.bean.CategoryResultBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.list.contract.IDeviceLevelUseCase
import com.tuya.smart.activator.guide.model.business.ActivatorGuideBusiness
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

class DeviceLevelUseCase : IDeviceLevelUseCase {
    /**
     * One instance is shared by all five requests, so onDestory destroys it for every one of them.
     */
    private val activatorGuideBusiness = ActivatorGuideBusiness()

    override fun getDeviceLevelDefaultData(callback: IResultResponse<CategoryResultBean>) {
        activatorGuideBusiness.getDeviceLevelDefaultData(object : Business.ResultListener<CategoryResultBean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: CategoryResultBean?, apiName: String?) {
                callback.onSuccess(bizResult)
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: CategoryResultBean?, apiName: String?) {
               // The Elvis defaults keep onError's non-null arguments: a failure with no
               // BusinessResponse reports ("", "").
               callback.onError(bizResponse?.errorMsg?:"",bizResponse?.errorCode?:"")
            }
        })
    }

    override fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>) {
        // Reuses the same default-data request as getDeviceLevelDefaultData and keeps only the
        // first-level list from its result.
        activatorGuideBusiness.getDeviceLevelDefaultData(object : Business.ResultListener<CategoryResultBean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: CategoryResultBean?, apiName: String?) {
                // If the result is null, or has no level1List, the caller receives null rather
                // than an empty list.
                callback.onSuccess(bizResult?.level1List)
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: CategoryResultBean?, apiName: String?) {
                callback.onError(bizResponse?.errorMsg?:"",bizResponse?.errorCode?:"")
            }
        })
    }

    override fun getDeviceLevelSecondData(levelCode: String, type: Int, callback: IResultResponse<List<CategoryLevelTwoBean>>) {
        activatorGuideBusiness.getDeviceLevelSecondData(levelCode, type, object : Business.ResultListener<ArrayList<CategoryLevelTwoBean>> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelTwoBean>?, apiName: String?) {
                // The ArrayList from the business layer is passed as-is where the contract expects
                // a List.
                callback.onSuccess(bizResult)
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelTwoBean>?, apiName: String?) {
                callback.onError(bizResponse?.errorMsg?:"",bizResponse?.errorCode?:"")
            }
        })
    }

    override fun getDeviceLevelThirdDetailData(bizType: Int, bizValue: String, callback: IResultResponse<CategoryLevelThirdBean>) {
        activatorGuideBusiness.getDeviceLevelThirdDetailData(bizType, bizValue, object : Business.ResultListener<CategoryLevelThirdBean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: CategoryLevelThirdBean?, apiName: String?) {
                callback.onSuccess(bizResult)
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: CategoryLevelThirdBean?, apiName: String?) {
                callback.onError(bizResponse?.errorMsg?:"",bizResponse?.errorCode?:"")
            }
        })
    }

    /**
     * The callback is optional: when it is null, the request is still sent and its result is
     * dropped on both the success and failure paths.
     */
    override fun requestGatewayConfigureInfoData(callback: IResultResponse<ArrayList<CategoryLevelThirdBean>>?) {
        activatorGuideBusiness.getGatewayConfigureInfoData(object : Business.ResultListener<ArrayList<CategoryLevelThirdBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelThirdBean>?, apiName: String?) {
                callback?.let{
                    callback.onError(bizResponse?.errorMsg?:"",bizResponse?.errorCode?:"")
                }
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelThirdBean>?, apiName: String?) {
                callback?.let{
                    callback.onSuccess(bizResult)
                }
            }
        })
    }

    /**
     * Forwards teardown to the business object, which also tears down its extra business kit.
     */
    override fun onDestory() {
        activatorGuideBusiness.onDestroy()
    }
}
