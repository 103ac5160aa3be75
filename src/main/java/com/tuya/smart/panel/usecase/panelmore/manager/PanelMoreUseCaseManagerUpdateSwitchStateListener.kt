/*
 * Adapts UploadOffLineStatusListener events from the offline-warning upload into
 * ITuyaResultCallback calls, forwarding the UpdateOffLineBean on success.
 */
package com.tuya.smart.panel.usecase.panelmore.manager

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.usecase.panelmore.interactor.UploadOffLineStatusListener
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean

internal class PanelMoreUseCaseManagerUpdateSwitchStateListener (private val callback: ITuyaResultCallback<UpdateOffLineBean>?) : UploadOffLineStatusListener {
    override fun onUploadOffLineWarnStatusSuccess(result: UpdateOffLineBean?) {
        callback?.onSuccess(result)
    }

    override fun onUploadOffLineWarnStatusFailure(result: Boolean) {
        // The Boolean argument is not forwarded; the callback always receives empty strings as
        // both error code and message.
        callback?.onError("", "")
    }

}
