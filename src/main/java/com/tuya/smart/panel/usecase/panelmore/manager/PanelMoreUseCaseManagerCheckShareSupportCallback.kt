/*
 * Relays the share-support check to an optional ITuyaResultCallback, passing the Int result or the
 * error code and message on unchanged. If the callback is null, both outcomes are dropped.
 */
package com.tuya.smart.panel.usecase.panelmore.manager

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

internal class PanelMoreUseCaseManagerCheckShareSupportCallback (private val callback: ITuyaResultCallback<Int>?) : ITuyaResultCallback<Int> {

    override fun onSuccess(result: Int?) {
        callback?.onSuccess(result)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        callback?.onError(errorCode, errorMessage)
    }

}
