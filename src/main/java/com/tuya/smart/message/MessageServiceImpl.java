/*
 * Implements the push switch by delegating both calls to the SDK's push instance. Reading wraps
 * the caller's callback in an ITuyaResultCallback that forwards success and error unchanged.
 * Setting passes the caller's callback straight through, since setPushStatus takes an
 * ITuyaDataCallback itself.
 */
package com.tuya.smart.message;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.message.api.MessageService;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;

/**
 * The push switch read and set through the SDK's push instance.
 */
public class MessageServiceImpl extends MessageService {

    @Override
    public void getPushStatusAsync(final ITuyaDataCallback<PushStatusBean> callback) {
        TuyaHomeSdk.getPushInstance().getPushStatus(new ITuyaResultCallback<PushStatusBean>() {
            @Override
            public void onSuccess(PushStatusBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The error code and message reach the caller exactly as the SDK gave them.
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void switchPushStatus(boolean open, ITuyaDataCallback<Boolean> callback) {
        TuyaHomeSdk.getPushInstance().setPushStatus(open, callback);
    }
}
