/*
 * Bridges a network Business.ResultListener for the device migration state into
 * ITuyaResultCallback calls. On success only the result map is passed on, and the response and
 * apiName are dropped.
 */
package com.tuya.smart.panel.usecase.panelmore.manager

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

internal class PanelMoreUseCaseManagerGetMigrationDeviceStateListener (private val callback: ITuyaResultCallback<Map<String, Any>>?): Business.ResultListener<Map<String,Any>>{
    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Map<String, Any>?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Map<String, Any>?, apiName: String?) {
        // The error code and message come from the response, so a null response yields
        // onError(null, null).
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }
}
