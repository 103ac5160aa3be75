/*
 * Bridges the group share-info lookup from Business.ResultListener to an optional
 * ITuyaResultCallback, forwarding the ShareInfoBean as it arrives.
 */
package com.tuya.smart.panel.usecase.panelmore.manager

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean

internal class PanelMoreUseCaseManagerGetShareGroupFromInfoListener (private val callback: ITuyaResultCallback<ShareInfoBean>?): Business.ResultListener<ShareInfoBean>{
    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ShareInfoBean?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ShareInfoBean?, apiName: String?) {
        // On failure, bizResult and apiName are dropped, and a null bizResponse gives the caller
        // null for both the code and the message.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }
}
