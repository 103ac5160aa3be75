/*
 * Adapts a network ResultListener for a BannerList to an optional IResultCallback, sending each
 * request outcome to onSuccess or onError.
 */
package com.tuya.smart.scene.lib.service.ext

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.ext.BannerList

/**
 * When callback is null, both overrides do nothing.
 */
class GuideBannerAllListener(private val callback: IResultCallback<BannerList>?) :
    Business.ResultListener<BannerList> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: BannerList?, apiName: String?) {
        // The error code and message are read from bizResponse and are both null when it is null;
        // bizResult is ignored here.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: BannerList?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
